/*
 * Describes one rich content render: kind, source, width limit, color and theme.
 */
package com.elroren.web.android

data class AndroidRichContentRequest(
    val kind: AndroidRichContentKind,
    val source: String,
    val maxWidthPx: Int,
    val foregroundCssColor: String,
    val darkTheme: Boolean,
)
