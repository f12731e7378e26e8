/*
 * Gives CozeSharedAnimatedImage a missing file URL, with a 12 by 8 PNG written to a temp file as
 * the fallback. It then polls until onLoaded fires or the error text shows.
 */
package com.elroren.ui.image

import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.ComposeScreen
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A shared animated image whose own URL fails but whose fallback URL loads. */
@RunWith(RobolectricTestRunner::class)
class SharedAnimatedImageFallbackTest {

    @Test
    fun failedUrlFallsBackToTheFallbackUrl() {
        val fallback = File.createTempFile("fallback", ".png").apply { deleteOnExit() }
        // The distinct 12 by 8 size lets the reported dimensions show which image loaded.
        ImageIO.write(BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB), "png", fallback)
        var loaded: Pair<Int, Int>? = null
        val screen = ComposeScreen {
            // errorContent's text signals that loading gave up; it both stops the polling and
            // fails the final check.
            CozeSharedAnimatedImage(
                url = "file:///missing/animated.gif",
                fallbackUrl = fallback.toURI().toString(),
                modifier = Modifier,
                contentScale = ContentScale.Fit,
                onLoaded = { width, height -> loaded = width to height },
                loadingContent = {},
                errorContent = { Text("failed") },
                cacheScope = null,
            )
        }
        val deadline = System.currentTimeMillis() + 5000
        // Waits real time as well as idling the looper, for at most five seconds.
        while (loaded == null && "failed" !in screen.texts() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            screen.idle()
        }
        assertEquals(12 to 8, loaded)
        assertFalse(screen.texts().contains("failed"))
    }
}
