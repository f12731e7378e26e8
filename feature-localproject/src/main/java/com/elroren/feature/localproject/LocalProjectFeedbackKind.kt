/*
 * The two kinds of feedback message: success or error.
 */
package com.elroren.feature.localproject

enum class LocalProjectFeedbackKind {
    Success,
    Error,
}
