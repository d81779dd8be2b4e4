package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the pull-to-refresh list library: a ListView with one header row. Pulling down at
 * the top asks the listener to refresh; pushing up at the end asks it for more, when enabled.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private static final int PULL_DISTANCE = 80;

	private final TextView header;
	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 12, 0, 12);
		header.setText("下拉刷新");
		addHeaderView(header);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setRefreshTime() {
		header.setText("下拉刷新  最后更新: "
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void stopRefresh() {
		header.setText("下拉刷新");
	}

	/**
	 * The library stretches the header as the finger drags; this stub only compares the down and
	 * up heights once the finger lifts, so down at y 100 and up at y 200 gives 100 > 80 and a
	 * refresh.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getY() - downY;
			if (listener != null && pullRefreshEnable
					&& getFirstVisiblePosition() == 0 && distance > PULL_DISTANCE) {
				header.setText("正在刷新...");
				listener.onRefresh(listenerId);
			} else if (listener != null && pullLoadEnable
					&& getLastVisiblePosition() == getCount() - 1 && -distance > PULL_DISTANCE) {
				listener.onLoadMore(listenerId);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
