/*
 * Holds reusable composable lambdas: one shows a feedback screenshot preview from PNG bytes, one
 * draws the retry button's label.
 */
package com.elroren.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val feedbackScreenshotPreviewContent: @Composable (ByteArray) -> Unit = { png: ByteArray ->
    AndroidFeedbackScreenshotPreview(png)
}

internal val retryButtonContent: @Composable RowScope.() -> Unit = { Text(text = "重试") }
