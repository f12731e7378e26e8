/*
 * Holds a bitmap together with its pixel width and height.
 */
package com.elroren.web.android

import android.graphics.Bitmap

data class AndroidRichContentImage(
    val bitmap: Bitmap,
    val widthPx: Int,
    val heightPx: Int,
)
