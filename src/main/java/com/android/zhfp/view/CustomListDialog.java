/*
 * Builds a dialog that shows a list of maps as one text row each and reports the tapped row to a
 * caller's listener. The Builder collects the context, the list, the map key to display and the
 * listener; create then inflates the layout, binds a SimpleAdapter over the list and wires a close
 * icon that only dismisses.
 */
package com.android.zhfp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class CustomListDialog extends Dialog {


 

	public CustomListDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomListDialog(@NonNull Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private AdapterView.OnItemClickListener listviewclicklistener;
		private List<Map<String,Object>> list;
		private String name;

		public Builder(Context context) {
			this.context = context;
		}
		
		public void setList(List<Map<String,Object>> list) {
			this.list = list;
		}
		
		/**
		 * name is the map key whose value fills each row's text view.
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Set the list item click listener
		 * 
		 * @param listviewclicklistener
		 * @return this builder
		 */

		public Builder setListener(AdapterView.OnItemClickListener listviewclicklistener) {
			this.listviewclicklistener = listviewclicklistener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomListDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomListDialog dialog = new CustomListDialog(context, R.style.load_dialog);
			View layout = inflater.inflate(R.layout.customlistdialog, null);
			ListView listview = (ListView) layout.findViewById(R.id.listview);
			
			// Only the value under name is shown; a row lacking that key shows empty text.
			SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.customlistdialogitem, new String[]{name},new int[]{R.id.item_text});
			listview.setAdapter(adapter);
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// The dialog is dismissed first, then the caller's listener gets the same
					// parent, view, position and id; the listener must be set before any tap, or
					// this call throws.
					dialog.dismiss();
					listviewclicklistener.onItemClick(parent, view, position, id);
				}
			});
			
			ImageView delete_image = (ImageView) layout.findViewById(R.id.delete_image);
			delete_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
