/*
 * Shows a success dialog with the user's rank for the day. The rank goes in through getInstance's
 * arguments, and getData reads it into mRank. initView writes the rank into an HTML-styled line
 * and then plays a bounce-in on the success icon. Tapping the know area fades the content up and
 * dismisses the dialog once the fade ends.
 */
package com.teldavio.ui.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.jxfp.ui.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.teldavio.base.BaseDialogFragment;
import com.teldavio.utils.MyAnimationListener;

/**
 * @Title: SignSuccessFragment
 * @Description: 签到成功控件
 */
public class SignSuccessFragment extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout rl_konw;
    private RelativeLayout rl_content;

    private AppCompatTextView tv_rank;

    private AppCompatImageView ic_sign_success;

    /**
     * setRank reads this field, so it has to be filled by getData before initView runs.
     */
    private String mRank;

    public static SignSuccessFragment getInstance(String rank) {
        SignSuccessFragment f = new SignSuccessFragment();
        Bundle args = new Bundle();
        args.putString("RANK", rank);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void getData() {
        mRank = getArguments().getString("RANK"); //获取传过来的数据
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.SignDialog);
        // Half of mWidth plus 10 dp wide and a third of mHeight tall, for example 540 + dip2px(10)
        // by 640 on a 1080 by 1920 screen. Not cancelable, so only the know button closes it.
        mWindow.setLayout(mWidth / 2 + dip2px(10), mHeight / 3);
        setCancelable(false);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_sign_success;
    }

    @Override
    protected void initView() {
        rl_konw = (RelativeLayout) mRootView.findViewById(R.id.rl_konw);
        tv_rank = (AppCompatTextView) mRootView.findViewById(R.id.tv_sign_rank);
        ic_sign_success = (AppCompatImageView) mRootView.findViewById(R.id.ic_sign_success);
        rl_content = (RelativeLayout) mRootView.findViewById(R.id.rl_content);
        rl_konw.setOnClickListener(this);
        setRank(tv_rank);
        //开场动画
        YoYo.with(Techniques.BounceInUp).duration(1000).delay(250).playOn(ic_sign_success);
    }

    public void setRank(AppCompatTextView tv_rank) {
        // The rank is inserted as is inside big tags in the second font span, so rank "3" ends the
        // line with an enlarged 3. A null mRank shows as the word null.
        String rankInfo = "<font color='#555555' > 你今天的排名第</font><font color='#3AC42C' > <big>" + mRank + "</big></font>";
        tv_rank.setText(Html.fromHtml(rankInfo));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This is the only view given a click listener, so it is the only way to close the
            // dialog.
            case R.id.rl_konw:
                YoYo.with(Techniques.FadeOutUp)
                        .duration(400)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(new MyAnimationListener() {
                            @Override
                            protected void AnimationEnd(Animator animator) {
                                // Dismissal waits for the fade-up to finish, so the content is not
                                // removed mid-animation.
                                dismiss();
                            }
                        }).playOn(rl_content);
                break;
        }

    }


}
