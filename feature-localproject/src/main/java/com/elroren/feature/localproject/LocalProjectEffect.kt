/*
 * A one-off effect that asks the UI to show a success or error message.
 */
package com.elroren.feature.localproject

sealed interface LocalProjectEffect {
    data class ShowFeedback(
        val kind: LocalProjectFeedbackKind,
        val message: String,
    ) : LocalProjectEffect
}
