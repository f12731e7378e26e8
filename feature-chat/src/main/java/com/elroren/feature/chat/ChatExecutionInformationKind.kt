/*
 * Categories of execution information entries: context compaction, model requests and session
 * errors.
 */
package com.elroren.feature.chat

enum class ChatExecutionInformationKind {
    ContextCompact,
    ModelRequest,
    SessionError,
}
