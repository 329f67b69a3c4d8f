package in.srain.cube.views.ptr.loadingview;

/**
 * Stand-in for the load-more part of a fork of ultra-ptr: told to fetch the next page.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
