/*
 * Compound view offering three sign actions, each behind a tappable frame that plays a short pulse
 * when pressed. The left frame starts photo capture. Once a result path arrives, it shows the
 * photo as a rounded image and passes the path to the listener. The middle and right frames only
 * notify the listener. The listener is optional and can be set at any time, since every callback
 * checks it for null.
 */
package com.teldavio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.jxfp.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.teldavio.utils.AlbumUtils;
import com.yanzhenjie.album.Action;

public class MySignLayout extends FrameLayout implements View.OnClickListener {

    private FrameLayout rl_left,rl_mid,rl_right;
    private AppCompatImageView iv_left,iv_mid;
    /**
     * Receives the three sign actions. It stays null until setDoSignListener is called; until then
     * taps still animate but report nothing.
     */
    private DoSignListener doListener;
    /**
     * Kept for the photo callback, which needs a context for capture and for Glide after
     * construction.
     */
    private Context context;

    public void setDoSignListener(DoSignListener doListener) {
        this.doListener = doListener;
    }

    public MySignLayout(Context context) {
        this(context, null);
    }

    public MySignLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_sign_layout, this);
        rl_left = (FrameLayout) view.findViewById(R.id.rl_left);
        rl_mid = (FrameLayout) view.findViewById(R.id.rl_mid);
        rl_right = (FrameLayout) view.findViewById(R.id.rl_right);
        iv_left = (AppCompatImageView) view.findViewById(R.id.iv_left);
        iv_mid = (AppCompatImageView) view.findViewById(R.id.iv_mid);
        rl_left.setOnClickListener(this);
        rl_mid.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        // The middle icon starts with the orange sign background; callers can change it through
        // getIv_mid.
        iv_mid.setBackgroundResource(R.drawable.ic_sign_orange);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                pulseAnimate(rl_left);

                AlbumUtils.takePhoto(context, new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // Loads the captured file as a bitmap cropped to the image view's bounds.
                        // setResource then swaps in a rounded drawable in place of the plain
                        // bitmap.
                        Glide.with(context).load(result).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv_left) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable rounde = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                rounde.setCircular(true);
                                rounde.setCornerRadius(120);
                                iv_left.setImageDrawable(rounde);
                            }
                        });
                        // The listener is told right after the load is started, not after the
                        // bitmap is shown, so the image may still be loading when signByPhoto
                        // runs.
                        if (doListener!=null) {
                            doListener.signByPhoto(result);
                        }
                    }});
                break;
            case R.id.rl_mid:
                pulseAnimate(rl_mid);
                if (doListener!=null) {
                    doListener.signCard();
                }
                break;
            case R.id.rl_right:
                pulseAnimate(rl_right);
                if (doListener!=null) {
                    doListener.signFreedom();
                }
                break;
        }
    }

    private void pulseAnimate(View view) {
        // Each tap replays a 200 ms pulse on the pressed frame, and the listener calls that follow
        // run without waiting for it.
        YoYo.with(Techniques.Pulse).duration(200).playOn(view);
    }

    public AppCompatImageView getIv_mid() {
        return iv_mid;
    }

    public AppCompatImageView getIv_left() {
        return iv_left;
    }

    public interface DoSignListener {
        void signCard();
        void signByPhoto(String path);
        void signFreedom();
    }
}
