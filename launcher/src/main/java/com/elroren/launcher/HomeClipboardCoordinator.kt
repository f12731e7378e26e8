package com.elroren.launcher

private const val ClipboardConsumedRouteKey = "clipboard_consumed_route"

private const val ClipboardConsumedRevisionKey = "clipboard_consumed_revision"

private const val ClipboardEnabledKey = "clipboard_enabled"

/**
 * A match ends at whitespace, quotes, angle brackets, braces, pipes, backslashes, carets,
 * backticks or square brackets.
 */
private val HttpUrlRegex = Regex("https?://[^\\s<>\"{}|\\\\^`\\[\\]]+", RegexOption.IGNORE_CASE)

internal fun shouldCheckClipboardChange(
    currentRevision: Long?,
    previousRevision: Long?,
): Boolean = currentRevision != null && currentRevision != previousRevision

/**
 * Duplicates dropped, first-occurrence order kept.
 */
internal fun extractHttpUrls(text: String): List<String> =
    HttpUrlRegex.findAll(text).map { it.value }.distinct().toList()
