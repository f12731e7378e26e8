/*
 * Models an animated image load: idle, loading, succeeded with its drawable, or failed with a
 * cause.
 */
package com.elroren.ui.image

import android.graphics.drawable.Drawable

internal sealed interface AnimatedImageLoadState {
    data object Idle : AnimatedImageLoadState
    data object Loading : AnimatedImageLoadState
    data class Success(val drawable: Drawable) : AnimatedImageLoadState
    data class Error(val cause: Throwable) : AnimatedImageLoadState
}
