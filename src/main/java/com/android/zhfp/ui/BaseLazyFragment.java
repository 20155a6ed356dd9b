package com.android.zhfp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A tab fragment that loads its data only once its views exist and it is shown: LazyLoad() runs then.
 */
public abstract class BaseLazyFragment extends Fragment {

	protected boolean isVisible;
	protected boolean isCreateView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isCreateView = true;
		isVisible = getUserVisibleHint();
		LazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser && isCreateView) {
			LazyLoad();
		}
	}

	protected abstract void LazyLoad();
}
