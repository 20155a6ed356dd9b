package com.android.zhfp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.MyDialog;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DateStr;

import java.util.Map;

/**
 * 关于我们：显示版本号与版权信息
 */
public class HelpActivity extends Activity implements MyDialog.Receive {

    /** 标题栏View */
    private View mMidview = null;
    private Button back, upload;
    private TextView version_text, title_tv, year_text;

    long fileSize;

    int downLoadFileSize;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which fixes the window features; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);

        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("关于我们");
        // INVISIBLE hides the button but keeps its space, so the title bar layout does not shift.
        upload.setVisibility(View.INVISIBLE);
        version_text = (TextView) findViewById(R.id.version_text);
        version_text.setText("V " + Config.getVerName(HelpActivity.this));
        year_text = (TextView) findViewById(R.id.year_text);
        year_text.setText("CopyRight © 2018-" + DateStr.yyyyStr());
    }

    @Override
    public void recClick(String name, int type, Map<String, Object> msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true so the default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
