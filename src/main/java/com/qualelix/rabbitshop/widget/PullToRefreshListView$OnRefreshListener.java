package com.qualelix.rabbitshop.widget;

public interface PullToRefreshListView$OnRefreshListener {
    /**
     * Called on release past the threshold; call resetHeader when the work is done.
     */
    void onRefresh();
}
