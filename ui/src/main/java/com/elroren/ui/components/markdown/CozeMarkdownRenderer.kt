/*
 * Wraps host-supplied composable lambdas in one renderer object and resolves the interaction
 * callbacks that markdown content receives. Content picks each handler in the same order: an
 * explicit callback first, then the link CompositionLocal for links only, and finally a wrapper
 * that turns the event into a CozeMarkdownAction sent to onAction. Viewport, Code and Diff pass
 * their arguments through unchanged.
 */
package com.elroren.ui.components.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * markdownContent takes its thirteen arguments by position, so the call in Content must follow
 * this exact order.
 */
class CozeMarkdownRenderer(
    private val viewportContent: @Composable (Modifier, @Composable () -> Unit) -> Unit,
    private val codeContent: @Composable (String, String?, Modifier) -> Unit,
    private val diffContent: @Composable (String, String?, Modifier) -> Unit,
    private val markdownContent: @Composable (
        String,
        Color,
        Boolean,
        Modifier,
        CozeMarkdownPresentation,
        CozeMarkdownCapabilitySet,
        CozeMarkdownStreamingState,
        CozeMarkdownSlotRenderer?,
        ((String) -> Unit)?,
        ((String, String) -> Unit)?,
        ((String) -> Unit)?,
        ((CozeMarkdownAction) -> Unit)?,
        ((Int, Float) -> Unit)?,
    ) -> Unit,
) {
    @Composable
    fun Viewport(
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        viewportContent(modifier, content)
    }

    @Composable
    fun Content(
        text: String,
        color: Color,
        isSelectable: Boolean,
        modifier: Modifier = Modifier,
        presentation: CozeMarkdownPresentation = CozeMarkdownPresentation.Default,
        capabilities: CozeMarkdownCapabilitySet = CozeMarkdownCapabilitySet.Baseline,
        streamingState: CozeMarkdownStreamingState = CozeMarkdownStreamingState.Complete,
        slotRenderer: CozeMarkdownSlotRenderer? = null,
        onCopy: ((String) -> Unit)? = null,
        onImageClick: ((String, String) -> Unit)? = null,
        onLinkClick: ((String) -> Unit)? = null,
        onAction: ((CozeMarkdownAction) -> Unit)? = null,
        onProgress: ((Int, Float) -> Unit)? = null,
    ) {
        // An explicit onLinkClick wins over LocalCozeMarkdownLinkHandler. If both are null and
        // onAction is also null, no link handler is passed on.
        val linkHandler = resolveCozeMarkdownLinkHandler(
            onLinkClick,
            LocalCozeMarkdownLinkHandler.current,
        )
        // Without an explicit or ambient link handler, links are routed through the action callback.
        val actionAwareLinkHandler = linkHandler ?: resolveCozeMarkdownActionLinkHandler(onAction)
        // The copy and link slots have the same (String) -> Unit type, so swapping them would
        // still compile but would mix up their behaviour. onAction is still passed on even when
        // the other handlers already wrap it.
        markdownContent(
            text,
            color,
            isSelectable,
            modifier,
            presentation,
            capabilities,
            streamingState,
            slotRenderer,
            resolveCozeMarkdownCopyHandler(onCopy, onAction),
            resolveCozeMarkdownImageHandler(onImageClick, onAction),
            actionAwareLinkHandler,
            onAction,
            onProgress,
        )
    }

    @Composable
    fun Code(
        code: String,
        language: String?,
        modifier: Modifier = Modifier,
    ) {
        codeContent(code, language, modifier)
    }

    @Composable
    fun Diff(
        diff: String,
        language: String?,
        modifier: Modifier = Modifier,
    ) {
        diffContent(diff, language, modifier)
    }
}

/** Local hook for non-action host handling of markdown links. */
val LocalCozeMarkdownLinkHandler: ProvidableCompositionLocal<((String) -> Unit)?> =
  staticCompositionLocalOf { null }

/**
 * The explicit handler wins; the fallback is used only when the explicit one is null.
 */
internal fun resolveCozeMarkdownLinkHandler(
  explicit: ((String) -> Unit)?,
  fallback: ((String) -> Unit)?,
): ((String) -> Unit)? = explicit ?: fallback

/**
 * With onImageClick null and onAction set, a click on ("a.png", "logo") sends OpenImage(url =
 * "a.png", alt = "logo"). With both null, the result is null.
 */
internal fun resolveCozeMarkdownImageHandler(
  explicit: ((String, String) -> Unit)?,
  onAction: ((CozeMarkdownAction) -> Unit)?,
): ((String, String) -> Unit)? = explicit ?: onAction?.let { { url, alt ->
  it(
    CozeMarkdownAction.OpenImage(
      url = url,
      alt = alt,
    ),
  )
} }

/**
 * Returns null when onAction is null, which ends Content's link chain with no handler.
 */
internal fun resolveCozeMarkdownActionLinkHandler(
  onAction: ((CozeMarkdownAction) -> Unit)?,
): ((String) -> Unit)? {
  return onAction?.let { action ->
    { url ->
      action(CozeMarkdownAction.OpenLink(url = url))
    }
  }
}

/**
 * Works like the image resolver: copying "hi" without an explicit handler sends CopyText(text =
 * "hi") to onAction.
 */
internal fun resolveCozeMarkdownCopyHandler(
  explicit: ((String) -> Unit)?,
  onAction: ((CozeMarkdownAction) -> Unit)?,
): ((String) -> Unit)? = explicit ?: onAction?.let { { text ->
  it(
    CozeMarkdownAction.CopyText(text = text),
  )
} }
