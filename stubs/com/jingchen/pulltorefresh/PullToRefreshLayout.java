// Stand-in for the pull-to-refresh library: a layout with three children (refresh head, content, load-more foot);
// pulling the content past the head at its start calls onRefresh, pulling past the foot at its end calls onLoadMore.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.Pullable;

public class PullToRefreshLayout extends RelativeLayout {
    static final int SUCCEED = 0;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    static final int INIT = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int DONE = 3;
    static final int RELEASE_TO_LOAD = 4;
    static final int LOADING = 5;

    /**
     * The pull resistance is a fixed 2 here, so a 100 px drag moves the content 50 px. The
     * library's layout instead raises its ratio with a tangent of the distance already pulled.
     */
    private static final float RATIO = 2f;
    private static final long HIDE_DELAY = 600L;

    private final boolean horizontal;
    private OnRefreshListener listener;
    private String[] strings = Labels.PAGE;

    private int state = INIT;
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastX;
    private float lastY;
    private boolean pulling = false;
    private boolean multiTouch = false;

    private View headView;
    private View contentView;
    private View footView;
    private TextView headText;
    private TextView footText;

    protected PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle, boolean horizontal) {
        super(context, attrs, defStyle);
        this.horizontal = horizontal;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        findViews();
        if (headText != null) {
            headText.setTextColor(color);
        }
        if (footText != null) {
            footText.setTextColor(color);
        }
    }

    public void setStrings(String[] strings) {
        this.strings = strings;
        findViews();
        if (headText != null) {
            headText.setText(strings[0]);
        }
        if (footText != null) {
            footText.setText(strings[5]);
        }
    }

    public void refreshFinish(int refreshResult) {
        if (headText != null) {
            headText.setText(strings[refreshResult == SUCCEED ? 3 : 4]);
        }
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        if (footText != null) {
            footText.setText(strings[refreshResult == SUCCEED ? 8 : 9]);
        }
        finish();
    }

    private void finish() {
        state = DONE;
        // After the delay the offsets drop straight to 0 and the layout jumps back, whereas the
        // library's layout slides the head or foot back with a timer.
        postDelayed(() -> {
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            requestLayout();
        }, HIDE_DELAY);
    }

    private void changeState(int to) {
        state = to;
        if (headText == null || footText == null) {
            findViews();
        }
        switch (to) {
            case INIT:
                if (headText != null) {
                    headText.setText(strings[0]);
                }
                if (footText != null) {
                    footText.setText(strings[5]);
                }
                break;
            case RELEASE_TO_REFRESH:
                if (headText != null) {
                    headText.setText(strings[1]);
                }
                break;
            case REFRESHING:
                if (headText != null) {
                    headText.setText(strings[2]);
                }
                break;
            case RELEASE_TO_LOAD:
                if (footText != null) {
                    footText.setText(strings[6]);
                }
                break;
            case LOADING:
                if (footText != null) {
                    footText.setText(strings[7]);
                }
                break;
            default:
                break;
        }
    }

    private void findViews() {
        if (contentView != null || getChildCount() < 3) {
            return;
        }
        headView = getChildAt(0);
        contentView = getChildAt(1);
        footView = getChildAt(2);
        headText = findText(headView);
        footText = findText(footView);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private float refreshDist() {
        return horizontal ? headView.getMeasuredWidth() : headView.getMeasuredHeight();
    }

    private float loadmoreDist() {
        return horizontal ? footView.getMeasuredWidth() : footView.getMeasuredHeight();
    }

    private boolean canPullDown() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullDown();
        }
        return horizontal ? !contentView.canScrollHorizontally(-1) : !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullUp();
        }
        return horizontal ? !contentView.canScrollHorizontally(1) : !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        findViews();
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                pulling = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                float delta = horizontal ? ev.getX() - lastX : ev.getY() - lastY;
                lastX = ev.getX();
                lastY = ev.getY();
                if (multiTouch || state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                if (pullDownY > 0 || (delta > 0 && pullUpY == 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + delta / RATIO);
                    changeState(pullDownY > refreshDist() ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (delta < 0 && pullDownY == 0 && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + delta / RATIO);
                    changeState(-pullUpY > loadmoreDist() ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                if (!pulling) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    break;
                }
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = refreshDist();
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist();
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findViews();
        if (contentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int offset = (int) (pullDownY + pullUpY);
        if (horizontal) {
            int headW = headView.getMeasuredWidth();
            int contentW = contentView.getMeasuredWidth();
            headView.layout(offset - headW, 0, offset, headView.getMeasuredHeight());
            contentView.layout(offset, 0, offset + contentW, contentView.getMeasuredHeight());
            footView.layout(offset + contentW, 0, offset + contentW + footView.getMeasuredWidth(), footView.getMeasuredHeight());
        } else {
            int headH = headView.getMeasuredHeight();
            int contentH = contentView.getMeasuredHeight();
            headView.layout(0, offset - headH, headView.getMeasuredWidth(), offset);
            contentView.layout(0, offset, contentView.getMeasuredWidth(), offset + contentH);
            footView.layout(0, offset + contentH, footView.getMeasuredWidth(), offset + contentH + footView.getMeasuredHeight());
        }
    }
}
