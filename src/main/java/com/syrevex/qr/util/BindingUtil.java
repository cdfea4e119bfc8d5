/*
 * Static helper that sets an ImageView's drawable from a resource ID.
 */
package com.syrevex.qr.util;

import android.widget.ImageView;

public class BindingUtil {
    public static void setImageViewResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }
}
