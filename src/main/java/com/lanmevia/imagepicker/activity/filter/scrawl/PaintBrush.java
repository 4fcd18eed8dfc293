/*
 * Holds a brush bitmap, a color and a size kept between 1 and maxSize, which DrawingController
 * uses to decide how far to shrink the bitmap.
 */
package com.lanmevia.imagepicker.activity.filter.scrawl;

import android.graphics.Bitmap;

public class PaintBrush {
    private Bitmap bitmap;
    private int color;
    private int size;
    private int maxSize;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int size) {
        // Clamps against the current maxSize, so setMaxSize must come first. With maxSize 5, 9
        // becomes 5 and 0 becomes 1. The upper check runs first, so with maxSize 0 any size of 0
        // or more becomes 0.
        if (size >= maxSize) {
            this.size = maxSize;
        } else if (size <= 0) {
            this.size = 1;
        } else {
            this.size = size;
        }
    }

    public void setMaxSize(int typeNo) {
        this.maxSize = typeNo;
    }
}
