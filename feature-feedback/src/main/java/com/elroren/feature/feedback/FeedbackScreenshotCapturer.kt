package com.elroren.feature.feedback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Window
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FeedbackScreenshotCapturer {
    /**
     * Draws the window's root view into a bitmap on the main dispatcher and encodes it as PNG off
     * it. A root view that has not been laid out gives null.
     */
    suspend fun captureWindowPng(
        window: Window,
        mainDispatcher: CoroutineDispatcher,
    ): ByteArray? {
        val bitmap = withContext(mainDispatcher) {
            val root = window.decorView.rootView
            if (root.width <= 0 || root.height <= 0) return@withContext null
            Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        } ?: return null
        return withContext(Dispatchers.Default) {
            try {
                ByteArrayOutputStream().use { output ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                    output.toByteArray()
                }
            } finally {
                bitmap.recycle()
            }
        }
    }
}
