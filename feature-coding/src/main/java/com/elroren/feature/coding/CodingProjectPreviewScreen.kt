package com.elroren.feature.coding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private const val PREVIEW_MESSAGE_PAGE_SIZE = 20

private const val PREVIEW_CHAT_PANEL_Z_INDEX = 1f

private val PREVIEW_CHAT_CLOSED_INPUT_TOP_PADDING = 16.dp

private val PREVIEW_CHAT_CLOSED_INPUT_BOTTOM_GAP = 4.dp

private val PREVIEW_CHAT_OPEN_INPUT_BOTTOM_GAP = 12.dp

private val PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT = 72.dp

private val PREVIEW_CHAT_COLLAPSED_HEIGHT = 352.dp

private val PREVIEW_CHAT_EXPANDED_HEIGHT = 700.dp

internal val PreviewLoadingArtworkWidth = 289.dp

internal val PreviewLoadingArtworkHeight = 207.dp

private val PreviewLoadingArtifactWidth = 227.dp

const val CodingPreviewUrlEllipsis = "..."

internal const val PREVIEW_LOADING_CODE = "<!DOCTYPE html>\n" +
	"<html lang=\"zh-CN\">\n" +
	"<head>\n" +
	"  <meta charset=\"UTF-8\">\n" +
	"  <meta name=\"viewport\"\n" +
	"        content=\"width=device-width\">\n" +
	"  <title>预览加载中</title>\n" +
	"  <style>\n" +
	"    * { margin: 0; padding: 0; }\n" +
	"    body { background: #e8e8e8; }\n" +
	"    .card {\n" +
	"      background: #fff;\n" +
	"      border-radius: 16px;\n" +
	"      padding: 2rem;\n" +
	"    }\n" +
	"  </style>\n" +
	"</head>\n" +
	"<body>\n" +
	"  <div class=\"card\"></div>\n" +
	"</body>\n" +
	"</html>"

const val CodingScaleUpUpgradeLoadFailedText = "套餐权益加载失败，请稍后重试"

private const val PREVIEW_SERVER_STATUS_POLL_INTERVAL_MS = 3000L

@Composable
fun PreviewLoadingArtwork(modifier: Modifier = Modifier) {
	val transition = rememberInfiniteTransition(label = "preview-loading-scan")
	val progress by transition.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(
			animation = keyframes {
				// One 2,400 ms cycle: hold at 0 until 640 ms, sweep to 1 by 1,300 ms (660 ms),
				// hold until 1,760 ms, then return to 0 by 2,400 ms.
				durationMillis = 2_400
				0f at 0 using LinearEasing
				0f at 640
				1f at 1_300 using LinearEasing
				1f at 1_760
				0f at 2_400
			},
		),
		label = "preview-loading-progress",
	)

	Box(
		modifier = modifier
			.size(width = PreviewLoadingArtworkWidth, height = PreviewLoadingArtworkHeight)
			.clip(RoundedCornerShape(20.dp))
			.background(Color(0xFFE4E4E5))
	) {
		// Drawn first so the preview layer covers it. At 39 + 264 = 303 dp it overruns the 207 dp
		// artwork, and the rounded clip cuts off the bottom.
		PreviewLoadingCodeLayer(
			modifier = Modifier
				.offset(x = 30.dp, y = 39.dp)
				.size(width = PreviewLoadingArtifactWidth, height = 264.dp),
		)
		// Reveals the preview layer over the code layer up to the current scan progress.
		Box(
			modifier = Modifier
				.offset(x = 30.dp, y = 39.dp)
				.width(PreviewLoadingArtifactWidth * progress)
				.height(264.dp)
				.clipToBounds(),
		) {
			PreviewLoadingPreviewLayer(
				modifier = Modifier
					.wrapContentSize(align = Alignment.TopStart, unbounded = true)
					.size(width = PreviewLoadingArtifactWidth, height = 264.dp),
			)
		}
		// Tracks the reveal box's right edge, for example progress 0.5 gives 30 + 113.5 = 143.5
		// dp.
		val markerOffset = 30.dp + (PreviewLoadingArtifactWidth * progress)
		// Declared last so the marker draws above both layers.
		Box(
			modifier = Modifier
				.offset(x = markerOffset, y = 18.dp)
				.size(width = 3.dp, height = 189.dp)
				.shadow(elevation = 8.dp, shape = CircleShape)
				.background(Color(0xFF4B8C55), CircleShape),
		)
	}
}
