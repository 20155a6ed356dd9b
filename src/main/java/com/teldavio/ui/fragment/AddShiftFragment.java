/*
 * Handles the first step of adding a shift: a shift name, one or more departments and optional
 * administrators. Departments are picked in SelectDeptActivity and shown in a three-column grid
 * built from dataMap, while d_ID keeps their ids as a comma-terminated string in the same order.
 * Administrators come from DutyAdminastorActivity into a_ID. On Next the input is checked, then
 * the name, the deduplicated department ids and the administrator ids are saved to the
 * AddShiftInfo record with id 1, and StepEvent(pos + 1) is posted when the save finishes.
 */
package com.teldavio.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperTextView;
import com.android.jxfp.ui.R;
import com.teldavio.adapter.DepartmentFlowAdapter;
import com.teldavio.base.LazyFragment;
import com.teldavio.db.AddShiftInfo;
import com.teldavio.db.DbManager;
import com.teldavio.event.StepEvent;
import com.teldavio.ui.activity.DutyAdminastorActivity;
import com.teldavio.ui.activity.SelectDeptActivity;
import com.teldavio.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.callback.SaveCallback;

public class AddShiftFragment extends LazyFragment implements SuperTextView.OnSuperTextViewClickListener {

    private AppCompatEditText et_shift_name;
    private AppCompatTextView tv_next;
    private SuperTextView stv_dept;
    private SuperTextView stv_adminstor;
    private boolean isPrepared;
    private RecyclerView recyclerView;
    private DepartmentFlowAdapter flowAdapter;
    /**
     * Each id in d_ID ends with a comma, for example "3,7,". Position i is meant to match row i of
     * dataMap, and deleting a department depends on that.
     */
    private String d_ID = "";
    /**
     * Holds comma-terminated administrator ids from the ADD_ER result, for example "12,15,", or
     * stays empty.
     */
    private String a_ID = "";
    /**
     * pos is never changed here, so Next always posts StepEvent(1).
     */
    private int pos = 0;//pos加1表示活动所处的下一个页面

    private final int ADD_CODE = 1;
    private final int OFF_DUTY = 2;
    private final int ADD_ER = 3;
    /**
     * This list is handed to the adapter and changed in place, always followed by
     * notifyDataSetChanged, so the grid shows its contents.
     */
    List<Map<String, Object>> dataMap = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_shift, container, false);
        initView(view);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View rootView) {

        et_shift_name = (AppCompatEditText) rootView.findViewById(R.id.et_shift_name);
        tv_next = (AppCompatTextView) rootView.findViewById(R.id.tv_next);
        stv_dept = (SuperTextView) rootView.findViewById(R.id.stv_dept);
        stv_adminstor = (SuperTextView) rootView.findViewById(R.id.stv_adminstor);
        stv_adminstor.setOnSuperTextViewClickListener(this);
        initRecyclerview(rootView);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNotNull();
            }
        });
        // While this row is hidden, a_ID stays empty and KQGLYS is saved as an empty string.
        stv_adminstor.setVisibility(View.GONE);
    }

    private void initRecyclerview(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        flowAdapter = new DepartmentFlowAdapter(getContext(), dataMap);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(flowAdapter);
        flowAdapter.setOnButtonClickListener(new DepartmentFlowAdapter.OnButtonClickListener() {
            @Override
            public void add(int pos) {
                Intent intent = new Intent(getActivity(), SelectDeptActivity.class);
                // Passes the current comma-terminated id string to the picker.
                intent.putExtra("ID_HAVED", d_ID);
                startActivityForResult(intent, ADD_CODE);
            }

            @Override
            public void delete(int pos) {
                // Removes the id at the same index as the row so d_ID and dataMap stay aligned,
                // then updates the count label to the new size.
                d_ID = getDeleteId(d_ID, pos);
                dataMap.remove(pos);
                setDeptNameSelect(dataMap.size());
                flowAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置已选择的部门文本
     */
    private void setDeptNameSelect(int num) {
        stv_dept.setRightString("已选择" + num + "个区域");
    }

    /**
     * 编辑选择的区域
     *
     * @param ids 已选择id
     * @param pos 需要删除的id位置pos
     * @return 剩余被选择的id
     */
    private String getDeleteId(String ids, int pos) {
        // Example: with ids "3,7,9," and pos 1, split gives [3, 7, 9] because trailing empty
        // strings are dropped; removing index 1 returns "3,9,".
        String[] split = ids.split(",");
        List<String> strings = Arrays.asList(split);//此时的list不能进行增删操作，会抛出异常
        // The fixed-size list is copied into an ArrayList so remove can be called.
        List<String> arrList = new ArrayList<>(strings);
        arrList.remove(pos);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrList.size(); i++) {
            stringBuilder.append(arrList.get(i) + ",");
        }
        return stringBuilder.toString();
    }

    private void checkNotNull() {
        // The name is checked before the departments, so only the first problem found is shown.
        if (TextUtils.isEmpty(et_shift_name.getText().toString().trim())) {
            showToast("请输入班次名称");
        } else if (flowAdapter.getData().size() == 0) {
            showToast("请选择至少一个部门");
        } else {
            // Reuses the stored record if there is one, otherwise starts a new one. In both cases
            // it is saved under id 1.
            AddShiftInfo shiftInfo = DbManager.getAddShiftInfo() == null ? new AddShiftInfo() : DbManager
                    .getAddShiftInfo();
            shiftInfo.setKQZMC(et_shift_name.getText().toString().trim());
            List<Map<String, Object>> data = flowAdapter.getData();
            // getSelectId puts d_ID first and then every row's ID, so each id appears twice and
            // getFilterId removes the repeats. Example: d_ID "3,7," with rows 3 and 7 gives
            // "3,7,3,7,", which becomes "3,7,".
            String selectId = getSelectId(data);
            String filterId = getFilterId(selectId);
            //过滤相同id
            shiftInfo.setDEPTS(filterId.substring(0, filterId.length() - 1));
            // "12,15," is stored as "12,15". When a_ID is empty, the length check stores ""
            // instead of calling substring.
            shiftInfo.setKQGLYS(a_ID.length() > 1 ? a_ID.substring(0, a_ID.length() - 1) : "");
            // onFinish does not look at success, so the step advances even if the save fails.
            shiftInfo.saveOrUpdateAsync("id = ?", "1").listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    EventBusUtils.sendEvent(new StepEvent(pos + 1));
                }
            });
        }
    }

    /**
     * 保留部门唯一id
     */
    private String getFilterId(String ids) {
        // Each id is kept once, in the order it first comes, followed by a comma.
        String[] split = ids.split(",");
        List<String> strings = Arrays.asList(split);//此时的list不能进行增删操作，会抛出异常
        Set<String> set = new LinkedHashSet<>(strings);
        List<String> newList = new ArrayList<>(set);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < newList.size(); i++) {
            stringBuilder.append(newList.get(i) + "" + ",");
        }
        return stringBuilder.toString();
    }

    /**
     * 获取ID
     */
    private String getSelectId(List<Map<String, Object>> mapList) {
        StringBuilder stringBuilder = new StringBuilder();

        // Ids already selected come first, so the deduplicated order follows the order in which
        // they were first chosen.
        stringBuilder.append(d_ID);

        for (int i = 0; i < mapList.size(); i++) {

            // String concatenation writes a missing ID as "null".
            stringBuilder.append(mapList.get(i).get("ID") + ",");
        }
        return stringBuilder.toString();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || isVisible) {
            return;
        } else {

        }
    }

    @Override
    public void onClickListener(SuperTextView superTextView) {
        switch (superTextView.getId()) {
            case R.id.stv_adminstor:
                Intent intent = new Intent(getActivity(), DutyAdminastorActivity.class);
                // Passes the current administrator ids so the picker receives the existing
                // selection.
                intent.putExtra("SELECTED_ID", a_ID);
                startActivityForResult(intent, ADD_ER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ADD_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the newly chosen department rows under the "Data" extra.
                    List<Map<String, Object>> mapData = (List<Map<String, Object>>) data.getSerializableExtra("Data");
                    // d_ID becomes the old ids plus the new ones, deduplicated, in dataMap's order.
                    d_ID = getFilterId(getSelectId(mapData));//在getFilterId处赋值
                    //新增的内容
                    dataMap.addAll(mapData);
                    //过滤相同的区域
                    Set<Map<String, Object>> set = new LinkedHashSet<>(dataMap);
                    // The LinkedHashSet compares maps by their contents, so a department picked
                    // again, with identical keys and values, is kept once in its first position.
                    List<Map<String, Object>> newList = new ArrayList<>(set);
                    //先删除之前传入的数据进行刷新
                    dataMap.clear();
                    // The list is cleared and refilled instead of replaced, because the adapter
                    // holds this same list object.
                    dataMap.addAll(newList);
                    flowAdapter.notifyDataSetChanged();
                    setDeptNameSelect(newList.size());
                }
                break;
            case ADD_ER:
                if (resultCode == Activity.RESULT_OK) {
                    // Each name is followed by "、" and each id by ","; for example, two rows give
                    // "A、B、" and "12,15,".
                    List<Map<String, Object>> selectData = (List<Map<String, Object>>) data.getSerializableExtra
                            ("SELECT_DATA");
                    StringBuilder nameBuilder = new StringBuilder();
                    StringBuilder idBuilder = new StringBuilder();
                    for (int i = 0; i < selectData.size(); i++) {
                        nameBuilder.append(selectData.get(i).get("USER_NAME") + "、");
                        idBuilder.append(selectData.get(i).get("ID") + ",");
                    }
                    stv_adminstor.setRightString(nameBuilder.toString());
                    // a_ID is replaced, not appended to, so each result overwrites the earlier
                    // choice.
                    a_ID = idBuilder.toString();
                }
                break;

            default:
                break;
        }
    }
}
