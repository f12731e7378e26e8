/*
 * Three feedback kinds: plain text, success, or error.
 */
package com.elroren.feature.agent

enum class AgentFeedbackKind {
    Text,
    Success,
    Error,
}
