package com.elroren.ui.image

import android.widget.ImageView
import androidx.compose.ui.layout.ContentScale
import org.junit.Assert.assertEquals
import org.junit.Test

/** How a Compose content scale becomes the animated image view's scale type. */
class AnimatedImageScaleTypeTest {

    @Test
    fun insideKeepsSmallImagesAtTheirOwnSize() {
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ContentScale.Inside.toImageViewScaleType())
        assertEquals(ImageView.ScaleType.FIT_CENTER, ContentScale.Fit.toImageViewScaleType())
    }
}
