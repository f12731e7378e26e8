package com.elroren.ui.components.markdown

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Local hook for non-action host handling of markdown links. */
val LocalCozeMarkdownLinkHandler: ProvidableCompositionLocal<((String) -> Unit)?> =
  staticCompositionLocalOf { null }

/**
 * The explicit handler wins, and the fallback is used only when the explicit one is null. If both
 * are null the result is null.
 */
internal fun resolveCozeMarkdownLinkHandler(
  explicit: ((String) -> Unit)?,
  fallback: ((String) -> Unit)?,
): ((String) -> Unit)? = explicit ?: fallback

/**
 * A non-null explicit handler takes precedence. Otherwise onAction receives the url and alt as
 * OpenImage. The result is null when both are absent.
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

internal fun resolveCozeMarkdownActionLinkHandler(
  onAction: ((CozeMarkdownAction) -> Unit)?,
): ((String) -> Unit)? {
  // Returns null when onAction is null, so callers see that no link handling exists.
  return onAction?.let { action ->
    { url ->
      action(CozeMarkdownAction.OpenLink(url = url))
    }
  }
}

/**
 * A non-null explicit handler takes precedence. Otherwise onAction receives the text as CopyText.
 */
internal fun resolveCozeMarkdownCopyHandler(
  explicit: ((String) -> Unit)?,
  onAction: ((CozeMarkdownAction) -> Unit)?,
): ((String) -> Unit)? = explicit ?: onAction?.let { { text ->
  it(
    CozeMarkdownAction.CopyText(text = text),
  )
} }
