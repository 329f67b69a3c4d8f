package in.srain.cube.views.ptr.loadingview;

/**
 * Stand-in for the load-more part of a fork of ultra-ptr: CLICK loads the next page on a tap on
 * the footer only, SCROLL also when the last row comes into view.
 */
public enum LoadMoreMode {
    CLICK, SCROLL
}
