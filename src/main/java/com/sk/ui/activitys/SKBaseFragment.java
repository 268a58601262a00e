package com.sk.ui.activitys;

import android.support.v4.app.Fragment;

import com.sk.sink.ISKViewInfoInterface;

/**
 * Base of the tab and pager fragments. Content loads lazily: lazyLoad runs when the pager marks
 * the fragment visible; subclasses also call it from onCreateView once their view is ready.
 */
public abstract class SKBaseFragment extends Fragment implements ISKViewInfoInterface {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is updated before onVisible or onInvisible runs, so those see the new value.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	protected abstract void lazyLoad();

	@Override
	public boolean isMoreTab() {
		return false;
	}

	@Override
	public boolean isIMTab() {
		return false;
	}
}
