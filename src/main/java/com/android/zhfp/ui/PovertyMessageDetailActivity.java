/*
 * Fills a detail screen from the row map in the serializable extra data, with the page title taken
 * from the title extra. A missing text field shows as empty and a missing read count as 0. An
 * image is loaded only for picture items that have a PATH.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.bumptech.glide.Glide;

import java.util.Map;

/**
 * 扶贫资讯详情：显示列表或轮播图中点开的一条信息（"data" 为该行，"title" 为其标题）。
 */
public class PovertyMessageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poverty_message_detail);
		// Unchecked cast: the caller must put a non-null Map under data, because every lookup
		// below reads from it.
		Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("data");
		View title = findViewById(R.id.title_view);
		((TextView) title.findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		title.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		title.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same fields and fallbacks as the list row shows.
		String time = data.get("DATE_TIME") == null ? "" : data.get("DATE_TIME").toString();
		// BROWSE_TIMES must be a boxed Double; it is truncated to an int, so 37.0 shows as 37.
		String browse = data.get("BROWSE_TIMES") == null ? "0" : "" + (int) (double) (Double) data.get("BROWSE_TIMES");
		((TextView) findViewById(R.id.time)).setText(time + "   阅读数:" + browse);
		((TextView) findViewById(R.id.content_text)).setText(
				data.get("MESSAGE_CONTENT") == null ? "" : data.get("MESSAGE_CONTENT").toString());
		// Only a picture item ("STATE" 1) has an image at PATH on the media host.
		if (data.get("STATE") != null && "1".equals(data.get("STATE").toString().trim()) && data.get("PATH") != null) {
			ImageView image = (ImageView) findViewById(R.id.image);
			// The image view is made visible only on this branch.
			image.setVisibility(View.VISIBLE);
			// PATH is appended to a fixed host prefix, and Glide loads it asynchronously, tied to
			// this activity's lifecycle.
			Glide.with(this).load("http://media-server.example/" + data.get("PATH")).into(image);
		}
	}
}
