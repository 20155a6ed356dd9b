/*
 * Stands in for PowerMenu 2.0 (com.skydoves.powermenu): a popup list of titled items under an
 * anchor; tapping an item tells the OnMenuItemClickListener its position and item. Styling calls are
 * kept simple (menu and text colours); animation, radius and shadow are accepted and not drawn.
 */
package com.skydoves.powermenu;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {
	private final PopupWindow popup;
	private final List<PowerMenuItem> items;

	private PowerMenu(final Builder b) {
		items = b.items;
		ListView list = new ListView(b.context);
		list.setBackgroundColor(b.menuColor);
		list.setAdapter(new ArrayAdapter<PowerMenuItem>(b.context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(items.get(position).getTitle());
				view.setTextColor(items.get(position).isSelected() ? b.selectedTextColor : b.textColor);
				view.setBackgroundColor(items.get(position).isSelected() ? b.selectedMenuColor : b.menuColor);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (b.selectedEffect) {
					for (int i = 0; i < items.size(); i++) {
						items.get(i).isSelected = i == position;
					}
				}
				if (b.listener != null) {
					b.listener.onItemClick(position, items.get(position));
				}
			}
		});
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void showAsDropDown(View anchor, int xOff, int yOff) {
		popup.showAsDropDown(anchor, xOff, yOff);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void dismiss() {
		popup.dismiss();
	}

	public static class Builder {
		private final Context context;
		private final List<PowerMenuItem> items = new ArrayList<PowerMenuItem>();
		private OnMenuItemClickListener listener;
		private int textColor = Color.BLACK;
		private int selectedTextColor = Color.WHITE;
		private int menuColor = Color.WHITE;
		private int selectedMenuColor = Color.GRAY;
		private boolean selectedEffect = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addItem(PowerMenuItem item) {
			items.add(item);
			return this;
		}

		public Builder addItemList(List<PowerMenuItem> list) {
			items.addAll(list);
			return this;
		}

		/**
		 * Unlike the library, which dismisses the popup when its lifecycle owner is destroyed,
		 * this stub ignores the owner.
		 */
		public Builder setLifecycleOwner(LifecycleOwner owner) {
			return this;
		}

		public Builder setAnimation(MenuAnimation animation) {
			return this;
		}

		public Builder setMenuRadius(float radius) {
			return this;
		}

		public Builder setMenuShadow(float shadow) {
			return this;
		}

		public Builder setSelectedEffect(boolean effect) {
			selectedEffect = effect;
			return this;
		}

		public Builder setTextColor(int color) {
			textColor = color;
			return this;
		}

		public Builder setSelectedTextColor(int color) {
			selectedTextColor = color;
			return this;
		}

		public Builder setMenuColor(int color) {
			menuColor = color;
			return this;
		}

		public Builder setSelectedMenuColor(int color) {
			selectedMenuColor = color;
			return this;
		}

		public Builder setOnMenuItemClickListener(OnMenuItemClickListener listener) {
			this.listener = listener;
			return this;
		}

		public PowerMenu build() {
			return new PowerMenu(this);
		}
	}
}
