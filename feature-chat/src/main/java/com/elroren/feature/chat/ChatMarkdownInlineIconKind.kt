/*
 * Lists the two kinds of inline icon that an icon entry may carry.
 */
package com.elroren.feature.chat

internal enum class ChatMarkdownInlineIconKind {
    FileReference,
    ComputerFileReference,
}
