/*
 * Classifies a diff row as unchanged context, a removed line or an added line.
 */
package com.elroren.feature.chat

internal enum class ChatMarkdownBuilderDiffLineKind {
    Context,
    Removed,
    Added,
}
