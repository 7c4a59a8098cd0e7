package com.liu.util.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and a "load more" footer.
 * It adds one header of its own (the refresh-time line), so list positions of the adapter's
 * rows start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	// A downward drag of this many dp, started with the list at its top, asks for a refresh.
	private final static int PULL_REFRESH_DELTA = 60;

	private IXListViewListener mListViewListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	// True from onLoadMore until stopLoadMore or setPullLoadEnable.
	private boolean mPullLoading = false;
	// Y of the ACTION_DOWN that started at the top of the list, -1 otherwise.
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		// Each line sits in a LinearLayout, so hiding the line leaves a row of height 0.
		LinearLayout header = new LinearLayout(context);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(padding, padding, padding, padding);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * With load enabled the footer is shown and a new load may start; without it the footer
	 * is hidden.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setText("最近更新：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * The header has no refreshing state of its own; a drag still in progress is forgotten so
	 * that it cannot ask for a second refresh.
	 */
	public void stopRefresh() {
		mLastY = -1;
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	/**
	 * Watches every touch, also those that go on to a clickable row: a drag that starts with
	 * the list at its top and ends more than PULL_REFRESH_DELTA dp lower asks for a refresh.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = isAtTop() ? ev.getRawY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float delta = PULL_REFRESH_DELTA * getResources().getDisplayMetrics().density;
			boolean pulled = mLastY != -1 && isAtTop() && ev.getRawY() - mLastY > delta;
			mLastY = -1;
			if (pulled && mEnablePullRefresh && mListViewListener != null) {
				mListViewListener.onRefresh();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll by the user that comes to rest at the last row loads more; a list that
		// fits on the screen (still at its top) loads more only from the footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& !isAtTop()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * Implemented by the screens that own an XListView.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
