/*
 * Lists three kinds of skill feedback: plain text, success and error.
 */
package com.elroren.feature.agent

enum class AgentSkillFeedbackKind {
    Text,
    Success,
    Error,
}
