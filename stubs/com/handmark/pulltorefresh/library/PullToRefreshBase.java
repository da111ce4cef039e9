// Small stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Wraps a scrollable view T; pulling past either end shows a loading view and asks for a refresh. */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** Which ends react to a pull. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int SLOP = 8; // px before a drag counts as a pull
	private static final int THRESHOLD = 60; // px of finger movement to trigger a refresh

	private final LoadingView start, end;
	private final T refreshable;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private LoadingView pulling; // view being pulled out, null when no pull is under way
	private boolean refreshing;
	private float anchorY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		start = new LoadingView(context, "下拉刷新", "松开刷新", "正在刷新…");
		end = new LoadingView(context, "上拉加载更多", "松开加载", "正在加载…");
		refreshable = createRefreshableView(context, start, end);
		addView(refreshable, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** Builds the wrapped view and places the start and end loading views in it. */
	protected abstract T createRefreshableView(Context context, View startView, View endView);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Scrolls so the end loading view can be seen. */
	protected void revealEnd() {
	}

	public final T getRefreshableView() {
		return refreshable;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.PULL_FROM_START : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/** True while the start (header) loading view is shown. */
	public final boolean isHeaderShown() {
		return start.showing;
	}

	/** Label setter for the start and/or end loading view. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence s) {
				if (includeStart) start.labels[0] = s;
				if (includeEnd) end.labels[0] = s;
			}

			public void setReleaseLabel(CharSequence s) {
				if (includeStart) start.labels[1] = s;
				if (includeEnd) end.labels[1] = s;
			}

			public void setRefreshingLabel(CharSequence s) {
				if (includeStart) start.labels[2] = s;
				if (includeEnd) end.labels[2] = s;
			}
		};
	}

	/** Hides the loading view after a refresh; does nothing when none is running. */
	public final void onRefreshComplete() {
		if (!refreshing) return;
		refreshing = false;
		start.hide();
		end.hide();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = null;
			anchorY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null && !refreshing) {
				float dy = y - anchorY;
				if (dy > SLOP && mode != Mode.DISABLED && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
					pulling = start;
				} else if (dy < -SLOP && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
					pulling = end;
				} else if (Math.abs(dy) > SLOP) {
					anchorY = y; // list scrolls; measure a pull from where the edge is reached
				}
				if (pulling != null) {
					// the pull takes over: the wrapped view drops its tap or scroll
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (pulling != null) {
				boolean first = !pulling.showing;
				pulling.show(pastThreshold(y) ? 1 : 0);
				if (first && pulling == end) revealEnd(); // after show(): its post follows the layout
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling != null) {
				LoadingView v = pulling;
				boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && pastThreshold(y);
				pulling = null;
				if (release) {
					refreshing = true;
					v.show(2);
					if (listener != null) listener.onRefresh(this);
				} else {
					v.hide();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean pastThreshold(float y) {
		return (pulling == start ? y - anchorY : anchorY - y) > THRESHOLD;
	}

	/** Row holding one label; collapses to zero height while hidden. */
	private static final class LoadingView extends FrameLayout {
		final CharSequence[] labels; // pull, release, refreshing
		final TextView text;
		boolean showing;

		LoadingView(Context context, CharSequence pull, CharSequence release, CharSequence refreshingLabel) {
			super(context);
			labels = new CharSequence[] { pull, release, refreshingLabel };
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			text.setVisibility(GONE);
			addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		void show(int label) {
			text.setText(labels[label]);
			text.setVisibility(VISIBLE);
			showing = true;
		}

		void hide() {
			text.setVisibility(GONE);
			showing = false;
		}
	}
}
