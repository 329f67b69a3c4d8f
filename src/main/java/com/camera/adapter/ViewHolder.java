/*
 * Package-private holder with one ImageView and one TextView, no behavior.
 */
package com.camera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView imageView;
    TextView textView;
}
