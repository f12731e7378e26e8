/*
 * Wraps A2UI node content in a boundary that catches exceptions thrown while composing or
 * measuring it, and shows a failure text in its place. ChatA2uiNodeFailure gets that text from
 * chatA2uiNodeFailurePresentation. It also sends the failure reason to a reporter, if an ancestor
 * provided one through the composition local.
 */
package com.elroren.feature.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Defaults to null, so failures are only shown, not reported, unless an ancestor provides a
 * callback.
 */
internal val LocalChatA2uiRenderFailureReporter =
    staticCompositionLocalOf<((String) -> Unit)?> { null }

internal fun chatA2uiNodeFailurePresentation(
    kind: ChatA2uiNodeFailureKind,
    reportKey: String = "",
): ChatA2uiNodeFailurePresentation {
    val text = when (kind) {
        // Only this kind puts reportKey into the text; the other kinds ignore it.
        ChatA2uiNodeFailureKind.MissingComponent -> "[Loading $reportKey...]"
        ChatA2uiNodeFailureKind.InvalidComponent -> "卡片组件配置异常"
        ChatA2uiNodeFailureKind.RenderError -> "卡片组件渲染失败"
    }
    return ChatA2uiNodeFailurePresentation(text = text)
}

@Composable
internal fun ChatA2uiRenderBoundary(
    reportKey: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    SubcomposeLayout(modifier) { constraints ->
        // If composing or measuring the content throws, a failure node is shown instead.
        val contentPlaceables = try {
            subcompose(ChatA2uiRenderBoundarySlot.Content, content).map { measurable ->
                measurable.measure(constraints)
            }
        } catch (_: Throwable) {
            null
        }

        // The fallback is subcomposed under its own slot only when content failed, so content that
        // measures without error never builds the failure node.
        val placeables = contentPlaceables ?: subcompose(ChatA2uiRenderBoundarySlot.Fallback) {
            ChatA2uiNodeFailure(
                kind = ChatA2uiNodeFailureKind.RenderError,
                reportKey = reportKey,
            )
        }.map { measurable ->
            measurable.measure(constraints)
        }

        // Size is the largest child clamped to the constraints; with no children it falls back to
        // the minimum, e.g. minWidth 0 gives width 0.
        val width = (placeables.maxOfOrNull { it.width } ?: constraints.minWidth)
            .coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (placeables.maxOfOrNull { it.height } ?: constraints.minHeight)
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            // Every placeable is stacked at the origin rather than laid out in sequence.
            placeables.forEach { placeable -> placeable.place(0, 0) }
        }
    }
}

@Composable
internal fun ChatA2uiNodeFailure(
    kind: ChatA2uiNodeFailureKind,
    reportKey: String,
    modifier: Modifier = Modifier,
) {
    val reporter = LocalChatA2uiRenderFailureReporter.current
    // Keyed on kind and reportKey, so the reporter runs again only when one of them changes, not
    // on every recomposition.
    LaunchedEffect(kind, reportKey) {
        reporter?.invoke(kind.renderFailureReason())
    }
    Text(
        text = chatA2uiNodeFailurePresentation(kind, reportKey).text,
        modifier = modifier,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12,
    )
}

/** The placeholder text an A2UI node shows in place of a component that failed. */
internal data class ChatA2uiNodeFailurePresentation(val text: String)
