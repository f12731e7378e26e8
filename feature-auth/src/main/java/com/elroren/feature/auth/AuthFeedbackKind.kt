/*
 * Lists the three kinds of feedback: plain text, success or error.
 */
package com.elroren.feature.auth

enum class AuthFeedbackKind {
    Text,
    Success,
    Error,
}
