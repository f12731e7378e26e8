/*
 * Builds product icons as ImageVectors held lazily in CozeProductIcons. The four video-ratio
 * frames come from videoRatioIcon, which turns a rectangle's position and size inside a 16-unit
 * viewport into a stroked rounded outline. The other members call cozePlaceholderIcon with a
 * kebab-case key, and douyin is an alias of Douyin. vectorNodes is a separate helper that turns
 * SVG path-data text into path nodes.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/**
 * Outlines a rounded rectangle from its top-left corner and size, with a 1.5-unit black stroke and
 * no fill. Width and height must be at least 8, twice the corner radius, or the corner curves
 * overlap.
 */
internal fun videoRatioIcon(
    name: String,
    left: Float,
    top: Float,
    width: Float,
    height: Float,
): ImageVector {
    // For VideoRatio16By9 (1, 4, 14, 8): right = 15 and bottom = 12, which leaves margins of 1 at
    // the sides and 4 above and below.
    val right = left + width
    val bottom = top + height
    return ImageVector.Builder(
        name = name,
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f,
    ).addPath(
        pathData = PathBuilder().apply {
            // Outline of a rounded rectangle with corner radius 4
            moveTo(left + 4f, top)
            lineTo(right - 4f, top)
            // Each corner is a cubic curve whose control points sit 2.21 units (0.5525 × radius)
            // along the edges, the usual cubic approximation of a quarter circle.
            curveTo(right - 2.21f, top, right, top + 2.21f, right, top + 4f)
            lineTo(right, bottom - 4f)
            curveTo(
                right,
                bottom - 2.21f,
                right - 2.21f,
                bottom,
                right - 4f,
                bottom,
            )
            lineTo(left + 4f, bottom)
            curveTo(left + 2.21f, bottom, left, bottom - 2.21f, left, bottom - 4f)
            lineTo(left, top + 4f)
            curveTo(left, top + 2.21f, left + 2.21f, top, left + 4f, top)
            close()
        }.nodes,
        fill = null,
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 1.5f,
        strokeAlpha = 1f,
        fillAlpha = 1f,
    ).build()
}

/**
 * Parses an SVG-style path-data string with PathParser and returns its commands as PathNode
 * values, the form addPath accepts.
 */
internal fun vectorNodes(pathData: String): List<PathNode> =
    PathParser().parsePathString(pathData).toNodes()

/**
 * Product and brand icons. The video ratio frames are drawn by videoRatioIcon; the first commit holds
 * no path data for the others, so each of those is a placeholder (cozePlaceholderIcon). Every member
 * is built on first read.
 */
object CozeProductIcons {
    // The frame spans x 4–12 and y 1–15. At width 8 the top and bottom straight edges have zero
    // length, so each end is a full half circle.
    val VideoRatio9By16: ImageVector by lazy { videoRatioIcon("VideoRatio9By16", 4f, 1f, 8f, 14f) }
    val VideoRatio16By9: ImageVector by lazy { videoRatioIcon("VideoRatio16By9", 1f, 4f, 14f, 8f) }
    val VideoRatio4By3: ImageVector by lazy { videoRatioIcon("VideoRatio4By3", 2f, 3.5f, 12f, 9f) }
    val VideoRatio3By4: ImageVector by lazy { videoRatioIcon("VideoRatio3By4", 3.5f, 2f, 9f, 12f) }
    val CozAi: ImageVector by lazy { cozePlaceholderIcon("coz-ai") }
    val MicAi: ImageVector by lazy { cozePlaceholderIcon("mic-ai") }
    val ListeningMessageQuestion: ImageVector by lazy { cozePlaceholderIcon("listening-message-question") }
    val ListeningSummary: ImageVector by lazy { cozePlaceholderIcon("listening-summary") }
    val Volcano: ImageVector by lazy { cozePlaceholderIcon("volcano") }
    val VolcanoBrandColor: ImageVector by lazy { cozePlaceholderIcon("volcano-brand-color") }
    val VolcanoBrandText: ImageVector by lazy { cozePlaceholderIcon("volcano-brand-text") }
    val CozeLogo: ImageVector by lazy { cozePlaceholderIcon("coze-logo") }
    val CozeBrandColor: ImageVector by lazy { cozePlaceholderIcon("coze-brand-color") }
    val CozeBrandText: ImageVector by lazy { cozePlaceholderIcon("coze-brand-text") }
    val Douyin: ImageVector by lazy { cozePlaceholderIcon("douyin") }
    val DouyinDark: ImageVector by lazy { cozePlaceholderIcon("douyin-dark") }
    val ExpertDemoFilled: ImageVector by lazy { cozePlaceholderIcon("expert-demo-filled") }
    val GroupExitFilled: ImageVector by lazy { cozePlaceholderIcon("group-exit-filled") }
    val GroupFilled: ImageVector by lazy { cozePlaceholderIcon("group-filled") }
    val Lark: ImageVector by lazy { cozePlaceholderIcon("lark") }
    val chatTip: ImageVector by lazy { cozePlaceholderIcon("chat-tip") }
    val close: ImageVector by lazy { cozePlaceholderIcon("close") }
    val cloudAgentHost: ImageVector by lazy { cozePlaceholderIcon("cloud-agent-host") }
    val cozArrowLeft: ImageVector by lazy { cozePlaceholderIcon("coz-arrow-left") }
    val cozCheckMarkFill: ImageVector by lazy { cozePlaceholderIcon("coz-check-mark-fill") }
    val cozMore: ImageVector by lazy { cozePlaceholderIcon("coz-more") }
    // Returns the same cached instance as Douyin. The JvmName is required because the getters for
    // Douyin and douyin would both compile to getDouyin on the JVM.
    @get:JvmName("getDouyinLowerCase")
    val douyin: ImageVector get() = Douyin
    val emoticonCircle: ImageVector by lazy { cozePlaceholderIcon("emoticon-circle") }
    val executionCloud: ImageVector by lazy { cozePlaceholderIcon("execution-cloud") }
    val recommendationSpeechBubble: ImageVector by lazy { cozePlaceholderIcon("recommendation-speech-bubble") }
    val voiceInput: ImageVector by lazy { cozePlaceholderIcon("voice-input") }
    val wechat: ImageVector by lazy { cozePlaceholderIcon("wechat") }
}
