package com.teldavio.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * A pager page that loads when it becomes visible: setUserVisibleHint keeps isVisible and calls
 * lazyLoad each time the page is shown.
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
