/*
 * Sorts feedback messages into three kinds: plain text, success or error.
 */
package com.elroren.feature.skill

enum class SkillFeedbackKind {
    Text,
    Success,
    Error,
}
