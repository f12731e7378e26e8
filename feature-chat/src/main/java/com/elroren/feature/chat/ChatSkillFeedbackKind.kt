package com.elroren.feature.chat

/**
 * Any exhaustive when over this enum must handle a newly added entry.
 */
internal enum class ChatSkillFeedbackKind {
    Text,
    Success,
    Error,
}
