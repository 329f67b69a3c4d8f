package in.srain.cube.views.ptr.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the load-more list of a fork of ultra-ptr: a ListView with a footer that asks its
 * OnLoadMoreListener for the next page on a tap, and in SCROLL mode also when the last row
 * shows, while there is more to load, one page at a time.
 */
public class LoadMoreListView extends ListView {

    private final TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadMoreMode loadMoreMode = LoadMoreMode.CLICK;
    private boolean hasLoadMore = true;
    private boolean noLoadMoreHideView;
    private boolean loading;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        // The footer sits in a frame, so that it takes no room when it is hidden.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(frame, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int rows = total - getHeaderViewsCount() - getFooterViewsCount();
                if (loadMoreMode == LoadMoreMode.SCROLL && rows > 0
                        && first + visible >= total - getFooterViewsCount()) {
                    startLoadMore();
                }
            }
        });
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreMode(LoadMoreMode mode) {
        loadMoreMode = mode;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        updateFooter();
    }

    /** Whether the footer hides (rather than saying so) when there is nothing more to load. */
    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
        updateFooter();
    }

    /** The page asked for has arrived (or failed): the next one may be asked for. */
    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (hasLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            updateFooter();
            onLoadMoreListener.loadMore();
        }
    }

    private void updateFooter() {
        if (!hasLoadMore) {
            footer.setText("No more");
            footer.setVisibility(noLoadMoreHideView ? GONE : VISIBLE);
        } else {
            footer.setText(loading ? "Loading..." : "Load more");
            footer.setVisibility(VISIBLE);
        }
    }
}
