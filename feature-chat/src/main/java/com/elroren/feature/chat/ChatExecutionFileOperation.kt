/*
 * Kinds of file change a chat execution can report, with Unknown as a catch-all.
 */
package com.elroren.feature.chat

enum class ChatExecutionFileOperation {
    Create,
    Modify,
    Unknown,
}
