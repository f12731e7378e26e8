/*
 * A fixed set of file-style icon variants that a tool call can name.
 */
package com.elroren.ui.components.chat

enum class ChatToolCallIconKind {
    File,
    FileText,
    FilePen,
    FilePlus,
    FileSearch,
}
