/*
 * Lets the user pick a location and radius on an AMap map, then returns them as this activity's
 * result. There are three ways to set the centre: a device location fix, a tap on the map, or an
 * item picked from a keyword POI search. Each of these goes through searchTarget, which starts an
 * asynchronous reverse geocode and redraws the circle and marker at that point. The reverse
 * geocode result puts at most the nearest POI into the bottom list, and that row's confirm button
 * returns the POI with the current circle radius. The methods share targertPoint, circle, cityName
 * and isToachMap, and the MapView lifecycle is forwarded from the activity.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.AdressChooseAdapter;
import com.teldavio.adapter.SignAdressCheckAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdressChooseActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private AMap aMap;
    private Button btn_next;
    private AppCompatTextView tv_sure;
    private AdressChooseAdapter adressChooseAdapter;
    private LinearLayout ll_search;
    private RecyclerView recycleview_all;
    private RecyclerView recycleview_dress;
    private AppCompatAutoCompleteTextView tv_auto;
    private Handler handler;
    private String cityName;
    /**
     * Holds the current circle centre, written by drawCenter and by a search-list pick; it is null
     * until the first one happens, and radius edits are ignored until then.
     */
    private LatLng targertPoint;
    private GeocodeSearch geocoderSearch;
    /**
     * Set to true by a map tap and to false by a keyword search; onRegeocodeSearched reads it to
     * decide whether the search list's visibility is changed.
     */
    private boolean isToachMap;
    private PoiSearch poisearch;
    private AppCompatEditText et_range;
    /**
     * Holds the last circle drawn, which is null until the first one. searchTarget reuses its
     * radius and okEvent reports it, and it is only ever drawn with a radius of 50 or more.
     */
    private Circle circle;
    private SignAdressCheckAdapter checkAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adress_choose;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The loading indicator stays up until the first reverse geocode reply, because
        // onRegeocodeSearched dismisses it whether or not the call succeeded.
        showLoading();
        Button btn_back = bindViewId(R.id.btn_back);
        btn_next = bindViewId(R.id.btn_next);
        btn_next.setText("搜索");
        btn_next.setVisibility(View.VISIBLE);
        TextView title_text = bindViewId(R.id.title_text);
        title_text.setText("选择位置");
        tv_sure = bindViewId(R.id.tv_sure);
        et_range = bindViewId(R.id.et_range);
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        mapView = (MapView) bindViewId(R.id.mapview);
        tv_auto = (AppCompatAutoCompleteTextView) bindViewId(R.id.tv_auto);
        handler = new Handler(getMainLooper());
        ll_search = bindViewId(R.id.ll_search);
        // The MapView needs onCreate with the saved state before its map is used; the other
        // lifecycle calls are forwarded at the bottom of the class.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initMap();
    }

    @Override
    protected void initData() {
        initBottomRecyclerview();
        initSearchRecyclerview();

    }

    private void initBottomRecyclerview() {
        recycleview_dress = bindViewId(R.id.recycleview_dress);
        // The list starts with no data, so the empty view with the failure text shows until a
        // reverse geocode result fills it.
        adressChooseAdapter = new AdressChooseAdapter(null);
        adressChooseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recycleview_dress.setLayoutManager(new LinearLayoutManager(this));
        adressChooseAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recycleview_dress, "定位失败"));
        // The header holds the radius field whose watcher redraws the circle.
        adressChooseAdapter.addHeaderView(getHeadView());
        recycleview_dress.setAdapter(adressChooseAdapter);
        adressChooseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_sure:
                        // A row exists only after a searchTarget call has drawn a circle, so
                        // circle is set by the time okEvent reads its radius.
                        PoiItem poiItem = adressChooseAdapter.getData().get(position);
                        okEvent(poiItem);
                        break;
                }
            }
        });
    }

    private View getHeadView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.adress_choose_head, null);
        AppCompatEditText et_range = footView.findViewById(R.id.et_range);
        // The default of 200 matches the radius searchTarget uses before any circle exists. The
        // watcher is added after this setText, so the default does not queue a redraw.
        et_range.setText("200");
        et_range.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending redraw and queues a new one a second later,
                // so only the last value typed is drawn. A radius under 50 only shows the minimum
                // warning.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String m = s.toString();
                        if (!TextUtils.isEmpty(m) && targertPoint != null) {
                            // Text that is not a whole number or is beyond int range is ignored,
                            // as is a value typed before a location, tap or search result has set
                            // targertPoint.
                            try {
                                drawCenter(targertPoint, Integer.parseInt(m));
                            } catch (NumberFormatException e) {
                                // keep the current circle
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The header was inflated without a parent, so it has no layout params of its own; this
        // makes it full width and as tall as its content.
        footView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
        return footView;
    }

    private void okEvent(PoiItem poiItem) {
        Intent intent = new Intent();
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("LEFT_STRING", poiItem.getTitle());
        // The radius is truncated to an int and suffixed with the metre unit, so a 200.0 radius is
        // stored as "200米".
        map.put("RIGHT_STRING", (int) circle.getRadius() + "米");
        map.put("LATLNG_POINT", poiItem.getLatLonPoint());
        data.add(map);
        // The cast selects the Serializable overload of putExtra, so the whole one-entry list goes
        // under a single key.
        intent.putExtra("ADRESS_DATA", ((Serializable) data));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initSearchRecyclerview() {
        recycleview_all = (RecyclerView) bindViewId(R.id.recycleview_all);
        recycleview_all.setLayoutManager(new LinearLayoutManager(this));
        checkAdapter = new SignAdressCheckAdapter(null);
        checkAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recycleview_all.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the picked row before the search list is hidden.
                checkAdapter.setSelectPos(position);
                PoiItem data = checkAdapter.getData().get(position);
                LatLonPoint latLonPoint = data.getLatLonPoint();
                recycleview_all.setVisibility(View.GONE);
                recycleview_dress.setVisibility(View.VISIBLE);
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                // targertPoint is set before the lookup so that radius edits made next apply at
                // this point.
                targertPoint = latLng;
                aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                // isToachMap is still false from the search, and the bottom list is now visible,
                // so onRegeocodeSearched keeps the search list hidden.
                searchTarget(latLonPoint);

            }
        });
    }

    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // This style asks for a location fix while hiding the own-location dot; each fix arrives
        // through onMyLocationChange.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapClickListener(this);

        // geocoderSearch must exist before searchTarget runs; location callbacks arrive only after
        // initView has returned.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Switches to search mode, which shows the confirm text and search bar and hides
                // the bottom list.
                tv_sure.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                recycleview_dress.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                tv_sure.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                String key = tv_auto.getText().toString().trim();
                // An empty keyword keeps the search bar open, and searchPoi then shows the prompt
                // toast without searching.
                ll_search.setVisibility(TextUtils.isEmpty(key) ? View.VISIBLE : View.GONE);
                searchPoi(key);
                break;

        }
    }

    private void searchPoi(String key) {
        // Cleared so that the reverse geocode following a search-list pick manages list
        // visibility.
        isToachMap = false;
        showLoading();
        if (TextUtils.isEmpty(key)) {
            showToast("请输入搜索关键字");
            dissmissLoading();
        } else {
            // cityName comes from the last successful reverse geocode, so once one has succeeded
            // the search is limited to that city.
            PoiSearch.Query query = new PoiSearch.Query(key, "", cityName);//keyWord表示搜索字符串，第二个参数表示POI搜索类型（汽车服务|汽车销售|），第三个参数表示POI搜索区域（空字符串代表全国）
            query.setPageSize(20);//设置每页最多返回多少条poi
            query.setPageNum(0);//设置查询第一页
            poisearch = new PoiSearch(this, query);
            poisearch.setOnPoiSearchListener(this);
            poisearch.searchPOIAsyn();//异步搜索
        }

    }

    @Override
    public void onMyLocationChange(Location location) {
        LatLng mylocation = new LatLng(location.getLatitude(), location.getLongitude());
        //地图视野变更
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 17));
        LatLonPoint point = new LatLonPoint(mylocation.latitude, mylocation.longitude);
        //查询地址
        searchTarget(point);


    }

    private void searchTarget(LatLonPoint point) {
        // Looks up address and POIs within 100 metres of the point, while the circle is redrawn
        // there with its current radius, or the default 200 metres before any circle exists.
        RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
        // For example, the first call draws 200 metres because circle is null, and after the user
        // sets 500 every later target keeps 500.
        drawCenter(new LatLng(point.getLatitude(), point.getLongitude()), circle != null ? (int) circle.getRadius() : 200);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        dissmissLoading();
        // On a failure code the bottom list is left as it was; only the loading indicator is
        // cleared.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (isToachMap) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                cityName = regeocodeResult.getRegeocodeAddress().getCity();
                List<PoiItem> onePoitem = new ArrayList<>();
                // If no POI is near the point, replaceData gets an empty list and the empty view
                // shows again.
                if (!address.getPois().isEmpty()) {
                    onePoitem.add(address.getPois().get(0));
                }
                adressChooseAdapter.replaceData(onePoitem);
            } else {
                // The search list is given the opposite visibility of the bottom list, so at most
                // one of the two lists is visible after this.
                recycleview_all.setVisibility(recycleview_dress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                cityName = regeocodeResult.getRegeocodeAddress().getCity();
                List<PoiItem> onePoitem = new ArrayList<>();
                if (!address.getPois().isEmpty()) {
                    onePoitem.add(address.getPois().get(0));
                }
                adressChooseAdapter.replaceData(onePoitem);
            }


        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void drawCenter(LatLng latLng, int radius) {
        // A radius under 50 draws nothing and leaves targertPoint and circle as they were.
        if (radius < 50) {
            showToast("最小不能小于50米");
            return;
        }
        // Clearing the map removes the previous circle and marker, so only one circle and one
        // marker are shown at a time.
        aMap.clear();
        circle = aMap.addCircle(new CircleOptions().
                center(latLng).
                radius(radius).
                strokeColor(Color.parseColor("#1875f0")).
                fillColor(Color.parseColor("#61dceafe")).
                strokeWidth(5));
        targertPoint = latLng;
        aMap.addMarker(getMarker(latLng, "center"));
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @SuppressLint("SetTextI18n")
    private MarkerOptions getMarker(LatLng newLatLng, String type) {
        // Only the "center" type builds a marker; any other type returns null.
        MarkerOptions markerOptions = null;
        switch (type) {
            case "center":
                markerOptions = new MarkerOptions().position(newLatLng).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_choose_adress)
                );
                break;

        }
        return markerOptions;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only the first page of up to 20 results is requested, and it replaces the search list.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            dissmissLoading();
            // The selection is reset and the keyword cleared, so no stale row is marked. A null or
            // empty result only shows the no-results toast and leaves both lists as they were.
            if (poiResult != null && poiResult.getPois().size() > 0) {
                List<PoiItem> poiItems = poiResult.getPois();
                recycleview_all.setVisibility(View.VISIBLE);
                recycleview_dress.setVisibility(View.GONE);
                checkAdapter.setSelectPos(-1);
                tv_auto.setText("");
                checkAdapter.replaceData(poiItems);
            } else {
                showToast("无搜索结果");
            }
        } else {
            dissmissLoading();
            showToast("失败,搜索错误!");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Measures the view with no size limits, lays it out at its measured size, and returns its
     * drawing cache as a Bitmap.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any radius redraw still queued by the watcher, so it cannot run against the
        // destroyed map.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Set to true so that the reverse geocode result only refreshes the bottom list and leaves
        // the search list's visibility alone.
        isToachMap = true;
        searchTarget(new LatLonPoint(latLng.latitude, latLng.longitude));
    }
}
