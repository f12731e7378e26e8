/*
 * Holds a shadow's alpha-mask bitmap with its left and top position and paint.
 */
package com.elroren.ui.components.foundation

import android.graphics.Bitmap
import android.graphics.Paint

internal data class AndroidShadowLayer(
    val alphaMask: Bitmap,
    val left: Float,
    val top: Float,
    val paint: Paint
)
