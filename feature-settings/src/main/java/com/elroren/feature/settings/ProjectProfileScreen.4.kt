package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import com.elroren.ui.theme.CozeTokens

private suspend fun captureProjectInvitePoster(
    layer: GraphicsLayer,
    contentSize: MutableState<IntSize>
): ByteArray {
    // Throws IllegalArgumentException until a non-zero size has been stored, so a capture
    // requested before the poster is laid out fails instead of producing an empty image.
    require(contentSize.value.width > 0 && contentSize.value.height > 0) {
        "Project invite QR poster is not ready"
    }
    // Waits for two frame callbacks so that the layer has recorded the latest composition before
    // it is read; capturing right after a change could copy a stale or empty recording.
    repeat(2) { withFrameNanos { } }
    return encodeProjectInviteQrPosterPng(layer.toImageBitmap())
}

@Composable
private fun ProjectInviteShareQrPoster(
    projectName: String,
    ownerName: String,
    finalUrl: String,
    loading: Boolean,
    errorMessage: String,
    modifier: Modifier = Modifier
) {
    ProjectInviteShareCard(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kept to one ellipsized line so that a long project name cannot push the QR code down.
        Text(
            text = projectName,
            modifier = Modifier.fillMaxWidth(),
            color = settingsPrimaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
        )
        Text(
            text = "$ownerName 邀请你一起加入该扣子项目",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s1),
            color = settingsTertiaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14
        )
        ProjectInviteShareQrSurface(
            finalUrl = finalUrl,
            loading = loading,
            errorMessage = errorMessage,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(12))
        )
        ProjectInviteShareValidityText("该二维码长期有效")
    }
}

@Composable
private fun ProjectInviteShareCard(
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxWidth is applied after the caller's modifier, so the card always spans the available
    // width.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = settingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    ) {
        // Alignment defaults to Start; the poster passes CenterHorizontally.
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}

@Composable
private fun ProjectInviteShareValidityText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s3),
        color = settingsTertiaryText,
        textAlign = TextAlign.Center,
        style = CozeTokens.Typography.xs12
    )
}

private fun qrCodeContentSizeChanged(
    state: MutableState<IntSize>,
    size: IntSize
) {
    // This stored size is the only readiness signal the capture checks.
    state.value = size
}

private fun ContentDrawScope.drawRecordedContent(record: DrawScope) {
    drawContent()
}

// Hands the callback a suspend capture of the recorded poster layer.
private fun requestPosterCapture(
    onCapture: (suspend () -> ByteArray) -> Unit,
    contentLayer: GraphicsLayer,
    contentSize: MutableState<IntSize>
) {
    // The capture is deferred. Its size check and frame waits run only when the callback invokes
    // the lambda, not when the request is made.
    onCapture { captureProjectInvitePoster(contentLayer, contentSize) }
}

private fun requestPosterCaptureFromSecondAction(
    onCapture: (suspend () -> ByteArray) -> Unit,
    contentLayer: GraphicsLayer,
    contentSize: MutableState<IntSize>
) {
    // Does the same as requestPosterCapture, capturing the same layer and size state.
    onCapture { captureProjectInvitePoster(contentLayer, contentSize) }
}
