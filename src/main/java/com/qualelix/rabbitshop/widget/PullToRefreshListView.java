/*
 * Adds a hidden header to a list that the user pulls down to ask for a refresh. A small state
 * machine drives it: pulling, armed for release, refreshing and done. Scroll callbacks record the
 * first visible item and the scroll state. Touch handling uses them to start a pull only at the
 * top of the list, then moves the header by changing its top padding in step with the finger.
 * updateHeaderState turns each state into visibility, arrow animation, text and padding. Releasing
 * while armed enters refreshing and calls the listener; the host then calls resetHeader or
 * setLastUpdateText to hide the header again.
 */
package com.qualelix.rabbitshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelix.rabbitshop.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called once each time a release moves the header into the refreshing state.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The state field starts at 0, which is PULL_TO_REFRESH, and stays there until a gesture or
     * resetHeader changes it. DONE means the header is hidden and idle.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    private boolean refreshable = true;
    private LinearLayout headerView;
    private TextView statusText;
    private TextView subtitleText;
    private ImageView arrowView;
    private android.widget.ProgressBar progressView;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    /**
     * Measured once in initViews; a top padding of minus this value hides the header completely.
     */
    private int headerHeight;
    private int headerWidth;
    private int state;
    /**
     * Set on entering RELEASE_TO_REFRESH, so that dropping back to PULL_TO_REFRESH plays the
     * downward arrow turn once. It is cleared on lift or cancel.
     */
    private boolean arrowFlipPending;
    private LayoutInflater inflater;
    /**
     * The layout's own top padding, restored while refreshing so the header shows at its natural
     * size.
     */
    private int initialPaddingTop;
    /**
     * True once a gesture has started with the list at its top; touchStartY is the Y position that
     * pull distances are measured from.
     */
    private boolean pulling;
    private int touchStartY;
    /**
     * Position 0 is the header itself, so 0 here means the list is scrolled to its top.
     */
    private int firstVisibleItem;
    private int scrollState;
    public OnRefreshListener onRefreshListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The pivot is relative to self at 0.5, so the arrow turns about its centre; fillAfter
        // keeps the final angle.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        // Both turns take 100 ms at a steady rate; the down turn exactly undoes the up turn.
        rotateUpAnimation.setDuration(100L);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(100L);
        rotateDownAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_arrow);
        arrowView.setMinimumWidth(50);
        arrowView.setMinimumHeight(50);
        progressView = (android.widget.ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        subtitleText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        // Read before the padding is overwritten below; otherwise the negative hiding value would
        // be stored instead.
        initialPaddingTop = headerView.getPaddingTop();
        // The header has not been laid out yet, so it must be measured by hand or its measured
        // height would be 0.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        // For example, a header measuring 120 px gets a top padding of -120, which pushes its
        // content above the list's top edge.
        headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
        headerView.invalidate();
        addHeaderView(headerView);
        // The list listens to its own scrolling to keep firstVisibleItem and scrollState current
        // for onTouchEvent.
        setOnScrollListener(this);
    }

    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // Inflated with a null parent, so there may be no params.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width spec comes only from the
        // layout params and not from a real parent width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            // Otherwise UNSPECIFIED lets the header take its natural height.
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    private void updateHeaderState() {
        switch (state) {
        case PULL_TO_REFRESH:
            progressView.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            // Any leftover rotation is cleared first, and the down turn is played only if the
            // previous state was the armed one.
            arrowView.clearAnimation();
            arrowView.setVisibility(View.VISIBLE);
            if (arrowFlipPending) {
                arrowFlipPending = false;
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnimation);
            }
            statusText.setText(R.string.ptr_pull_to_refresh);
            break;
        case RELEASE_TO_REFRESH:
            arrowView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateUpAnimation);
            statusText.setText(R.string.ptr_release_to_refresh);
            break;
        case REFRESHING:
            // Restoring the original top padding shows the whole header for as long as the refresh
            // lasts.
            headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop, headerView.getPaddingRight(), headerView
                    .getPaddingBottom());
            headerView.invalidate();
            progressView.setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            arrowView.setVisibility(View.GONE);
            statusText.setText(R.string.ptr_refreshing);
            subtitleText.setVisibility(View.GONE);
            break;
        case DONE:
            // Negative padding equal to the header height hides it again. The arrow image is reset
            // because the refreshing state had hidden it.
            headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1, headerView.getPaddingRight(), headerView
                    .getPaddingBottom());
            headerView.invalidate();
            progressView.setVisibility(View.GONE);
            arrowView.clearAnimation();
            arrowView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
            statusText.setText(R.string.ptr_pull_to_refresh);
            subtitleText.setVisibility(View.VISIBLE);
            break;
        }

    }

    private void notifyRefresh() {
        // With no listener, a release still shows the refreshing header, and it stays shown until
        // resetHeader is called.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * The host calls this when its refresh has finished, so the header goes back to hidden.
     */
    public void resetHeader() {
        state = DONE;
        updateHeaderState();
    }

    /**
     * Updates the subtitle and also hides the header, so it can serve as the end-of-refresh call.
     */
    public void setLastUpdateText(String text) {
        subtitleText.setText(text);
        resetHeader();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With refreshing off, touches only scroll the list.
        if (!refreshable) {
            return super.onTouchEvent(event);
        }
        // Every branch falls through to the list's own handling at the end, so normal scrolling
        // keeps working during a pull.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On lift or cancel, a pull below the threshold is dropped and the header hidden. An
            // armed pull starts the refresh. A refresh already running is left alone.
            if (state != REFRESHING && state != DONE) {
                if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    updateHeaderState();
                } else if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    updateHeaderState();
                    notifyRefresh();
                }
            }
            // Clearing these makes the next gesture take a fresh baseline.
            pulling = false;
            arrowFlipPending = false;
            break;
        case MotionEvent.ACTION_DOWN:
            // A press counts as the start of a pull only when the list is at its top.
            if (firstVisibleItem == 0 && !pulling) {
                touchStartY = (int) event.getY();
                pulling = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int currentY = (int) event.getY();
            // A gesture that began lower down takes its baseline at the first move after the list
            // reaches its top, so the distance counts from there.
            if (!pulling && firstVisibleItem == 0) {
                pulling = true;
                touchStartY = currentY;
            }
            if (state != REFRESHING && pulling) {
                if (state == RELEASE_TO_REFRESH) {
                    // The threshold is headerHeight + 20 px. With a 100 px header, a distance of
                    // 110 drops an armed pull back to pulling, 130 keeps it armed, and 0 or less
                    // hides the header.
                    if ((currentY - touchStartY) < headerHeight + 20 && (currentY - touchStartY) > 0) {
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    } else if ((currentY - touchStartY) <= 0) {
                        state = DONE;
                        updateHeaderState();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    // Release is armed only while the finger is scrolling.
                    if ((currentY - touchStartY) >= headerHeight + 20 && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        state = RELEASE_TO_REFRESH;
                        arrowFlipPending = true;
                        updateHeaderState();
                    } else if (currentY - touchStartY <= 0) {
                        state = DONE;
                        updateHeaderState();
                    }
                } else if (state == DONE && ((currentY - touchStartY) > 0)) {
                    state = PULL_TO_REFRESH;
                    updateHeaderState();
                }
                if (state == PULL_TO_REFRESH) {
                    // The header moves 1:1 with the finger: with a 100 px header and a 40 px
                    // distance, the padding is -60, so 40 px of header show.
                    headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1 + (currentY - touchStartY),
                            headerView.getPaddingRight(), headerView.getPaddingBottom());
                    headerView.invalidate();
                }
                if (state == RELEASE_TO_REFRESH) {
                    // Same formula as above. Once armed, the distance is past the header height,
                    // so the padding turns positive: 150 px gives 50, leaving space above the
                    // header.
                    headerView.setPadding(headerView.getPaddingLeft(), currentY - touchStartY - headerHeight, headerView
                            .getPaddingRight(), headerView.getPaddingBottom());
                    headerView.invalidate();
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Turning refreshing off hides the header and drops the scroll listener, so firstVisibleItem
     * and scrollState stop updating. INVISIBLE hides the header's content, but it still takes up
     * its laid-out space.
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        if (!refreshable) {
            headerView.setVisibility(INVISIBLE);
            setOnScrollListener(null);
        } else {
            headerView.setVisibility(VISIBLE);
            setOnScrollListener(this);
        }
    }
}
