package com.liu.util.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for the next page when the user scrolls to its last row, showing a
 * "loading" footer until loadComplete(). The page is asked of the screen that holds the list,
 * when that screen implements OnLoadListener.
 */
public class PaginationListView extends ListView implements AbsListView.OnScrollListener {
	private TextView loadingView;
	private boolean isLoading = false;

	public PaginationListView(Context context) {
		super(context);
		init(context);
	}

	public PaginationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout footer = new LinearLayout(context);
		loadingView = new TextView(context);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setPadding(padding, padding, padding, padding);
		loadingView.setText("正在加载...");
		loadingView.setVisibility(View.GONE);
		footer.addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	/**
	 * Ends the page load: hides the footer and lets the next scroll to the end load again.
	 */
	public void loadComplete() {
		isLoading = false;
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading
				&& getLastVisiblePosition() == getCount() - 1
				&& getContext() instanceof OnLoadListener) {
			isLoading = true;
			loadingView.setVisibility(View.VISIBLE);
			((OnLoadListener) getContext()).onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public interface OnLoadListener {
		public void onLoad();
	}
}
