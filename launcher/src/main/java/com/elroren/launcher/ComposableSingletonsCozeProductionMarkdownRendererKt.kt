/*
 * Adapts generic markdown slot signatures to the chat feature's composables. Each adapter is held
 * as one immutable static field, so every read returns the same function object. The diff slots
 * forward to ChatMarkdownBuilderDiffContent. The full renderer slot maps onto ChatMarkdownContent,
 * with a context chosen from the presentation. The viewport slot wraps content in
 * ChatContentViewport.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.elroren.feature.chat.ChatContentViewport
import com.elroren.feature.chat.ChatMarkdownBuilderDiffContent
import com.elroren.feature.chat.ChatMarkdownContent
import com.elroren.feature.chat.ChatMarkdownContext
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.ui.components.markdown.CozeMarkdownAction
import com.elroren.ui.components.markdown.CozeMarkdownCapabilitySet
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownSlotRenderer
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

internal object ComposableSingletonsCozeProductionMarkdownRendererKt {
    /**
     * Passes text, diff source and modifier straight through, and a null diff source stays null.
     */
    @JvmField
    val lambda1700626222: @Composable (String, String?, Modifier) -> Unit = { text: String, diffSource: String?, modifier: Modifier ->
        ChatMarkdownBuilderDiffContent(text, diffSource, modifier)
    }

    /**
     * Has the same body as the field above, so both slots render identically, and only the first
     * parameter's name differs.
     */
    @JvmField
    val lambda2075048787: @Composable (String, String?, Modifier) -> Unit = { diff: String, diffSource: String?, modifier: Modifier ->
        ChatMarkdownBuilderDiffContent(diff, diffSource, modifier)
    }

    /**
     * The thirteen arguments are positional, so callers must pass them in exactly this order.
     * Icons come from rememberChatMarkdownIcons, called inside the lambda. The presentation feeds
     * four arguments: fitContentWidth, markdownPresentation unchanged, markdownContext, and the
     * converted presentation.
     */
    @JvmField
    val lambda1436455089: @Composable (String, Color, Boolean, Modifier, CozeMarkdownPresentation, CozeMarkdownCapabilitySet, CozeMarkdownStreamingState, CozeMarkdownSlotRenderer?, ((String) -> Unit)?, ((String, String) -> Unit)?, ((String) -> Unit)?, ((CozeMarkdownAction) -> Unit)?, ((Int, Float) -> Unit)?) -> Unit =
        { text: String,
            contentColor: Color,
            selectable: Boolean,
            modifier: Modifier,
            presentation: CozeMarkdownPresentation,
            capabilities: CozeMarkdownCapabilitySet,
            streamingState: CozeMarkdownStreamingState,
            slotRenderer: CozeMarkdownSlotRenderer?,
            onCopyCode: ((String) -> Unit)?,
            onImageClick: ((String, String) -> Unit)?,
            onLinkClick: ((String) -> Unit)?,
            // Markdown actions are not forwarded to the chat renderer.
            _: ((CozeMarkdownAction) -> Unit)?,
            onScrollPosition: ((Int, Float) -> Unit)?,
        ->
            ChatMarkdownContent(
                text = text,
                contentColor = contentColor,
                selectable = selectable,
                icons = rememberChatMarkdownIcons(),
                modifier = modifier,
                fitContentWidth = presentation.toProductionMarkdownFitContentWidth(),
                onLinkClick = onLinkClick,
                onImageClick = onImageClick,
                onCopyCode = onCopyCode,
                onScrollPosition = onScrollPosition,
                capabilities = capabilities,
                streamingState = streamingState,
                slotRenderer = slotRenderer,
                markdownPresentation = presentation,
                markdownContext = when (presentation) {
                    // Builder and BuilderAnswer map to the Builder context, and any other
                    // presentation value, including any new one, falls to Session.
                    CozeMarkdownPresentation.Builder,
                    CozeMarkdownPresentation.BuilderAnswer,
                    -> ChatMarkdownContext.Builder

                    else -> ChatMarkdownContext.Session
                },
                presentation = presentation.toChatPresentation(),
            )
        }

    /**
     * The content lambda is not invoked here; it is only handed to ChatContentViewport along with
     * the modifier.
     */
    @JvmField
    val lambda1453332434: @Composable (Modifier, @Composable () -> Unit) -> Unit = { modifier: Modifier, content: @Composable () -> Unit ->
        ChatContentViewport(
            modifier = modifier,
            content = content,
        )
    }
}
