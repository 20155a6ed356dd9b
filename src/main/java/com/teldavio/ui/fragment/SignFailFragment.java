/*
 * Shows a failure dialog after a check-in fails. When it opens, the failure icon shakes and a
 * random line from stringFails is shown. Both the explain and the know areas send clicks to
 * onClick, whose only branch is the default one. Either area therefore fades the card out downward
 * and dismisses the dialog only after that animation ends.
 */
package com.teldavio.ui.fragment;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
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
 * @Title: SignFailFragment
 * @Description: 签到失败控件
 */
public class SignFailFragment extends BaseDialogFragment implements View.OnClickListener {


    private AppCompatTextView tv_explain;
    private AppCompatTextView tv_know;
    private AppCompatTextView tv_fail;

    private AppCompatImageView iv_fail;
    private RelativeLayout rl_explain;
    private RelativeLayout rl_know;
    private CardView ll_content;

    public static SignFailFragment getInstance() {
        SignFailFragment f = new SignFailFragment();
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.SignDialog);
        // Half of mWidth plus 10 dp wide and a third of mHeight tall. With 1080 by 1920 that gives
        // 540 + dip2px(10) by 640.
        mWindow.setLayout(mWidth / 2 + dip2px(10), mHeight / 3);
        // Not cancelable, so back presses and outside touches leave it open; only the fade-out
        // path dismisses it.
        setCancelable(false);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_signfail;
    }

    @Override
    protected void initView() {
        tv_explain = (AppCompatTextView) mRootView.findViewById(R.id.tv_explain);
        tv_know = (AppCompatTextView) mRootView.findViewById(R.id.tv_know);
        iv_fail = (AppCompatImageView) mRootView.findViewById(R.id.iv_fail);
        ll_content = (CardView) mRootView.findViewById(R.id.ll_content);
        rl_explain = (RelativeLayout) mRootView.findViewById(R.id.rl_explain);
        rl_know = (RelativeLayout) mRootView.findViewById(R.id.rl_know);
        tv_fail = (AppCompatTextView) mRootView.findViewById(R.id.tv_fail);
        //开场动画

        YoYo.with(Techniques.Shake).duration(1000).delay(250).playOn(iv_fail);

        //事件初始化
        rl_explain.setOnClickListener(this);
        rl_know.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Math.random() is in [0, 1), so multiplying by the six entries and truncating gives an
        // index from 0 to 5. For example, 0.9 × 6 = 5.4 becomes 5.
        int num = (int) (Math.random() * stringFails.length);

        tv_fail.setText(stringFails[num]);
    }

    /**
     * Field initializers run when the fragment is constructed, so the array is ready before
     * initData indexes it.
     */
    private String[] stringFails = {
            "每一刻时间都是宝贵的",
            "一日之计在于晨",
            "时间是一切财富中最宝贵的财富",
            "合理安排时间,下次别迟到了哦",
            "加油，做最好的自己",
            "珍惜时间，把握当下"
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every view registered here falls through to this branch, so both areas close the
            // dialog the same way.
            default:
                FadeOut();
                break;
        }

    }

    private void FadeOut() {
        YoYo.with(Techniques.FadeOutDown)
                .duration(400)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new MyAnimationListener() {
                    @Override
                    protected void AnimationEnd(Animator animator) {
                        dismiss();
                    }
                }).playOn(ll_content);
    }


}
