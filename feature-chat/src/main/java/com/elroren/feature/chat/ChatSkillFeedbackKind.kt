/*
 * Kinds of feedback a chat skill reports: plain text, success or error.
 */
package com.elroren.feature.chat

enum class ChatSkillFeedbackKind {
    Text,
    Success,
    Error,
}
