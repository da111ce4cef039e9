// Small stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A ListView whose first row is the start loading view and whose last row is the end loading view. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View startView, View endView) {
		ListView list = new ListView(context);
		// one header row before the first entry: item positions start at 1
		list.addHeaderView(startView, null, false);
		list.addFooterView(endView, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getCount() == 0 || list.getChildCount() == 0) return true;
		// a scrolled list may leave the collapsed header row out of its children
		return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int n = list.getChildCount();
		if (list.getCount() == 0 || n == 0) return true;
		return list.getLastVisiblePosition() >= list.getCount() - 2 // likewise the collapsed footer row
				&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected void revealEnd() {
		ListView list = getRefreshableView();
		// runs after the layout pass that gives the end view its height
		list.post(() -> {
			int n = list.getChildCount(), bottom = list.getHeight() - list.getPaddingBottom();
			if (n > 0 && (list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(n - 1).getBottom() > bottom)) {
				list.scrollListBy(list.getHeight()); // stops at the end of the list
			}
		});
	}
}
