/*
 * Makes text look bold by switching a paint to fill-and-stroke, so each glyph outline is drawn
 * with an extra stroke width. resetFakeBold returns a TextView's paint to plain fill with zero
 * stroke. Null views and paints are ignored.
 */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 实现加粗字体的简便方法
 */
public class CJPayFakeBoldUtils {

    public static void fakeBold(TextView view) {
        // Uses a default stroke width of 0.5.
        fakeBold(view, 0.5f);
    }

    public static void fakeBold(TextView view, float width) {
        if (view == null) {
            return;
        }
        view.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        view.getPaint().setStrokeWidth(width);
    }

    public static void fakeBold(Paint paint, float width) {
        if (paint == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
    }

    public static void resetFakeBold(TextView view) {
        if (view == null) {
            return;
        }
        view.getPaint().setStyle(Paint.Style.FILL);
        view.getPaint().setStrokeWidth(0);
    }

}
