/*
 * Turns a draft into an onboarding payload. Both methods render the draft as plain text, using
 * plugin segments from the model's current state. validate rejects blank text, and serialize
 * builds the payload from the same text, trimmed.
 */
package com.elroren.inputarea

import kotlin.text.isBlank
import kotlin.text.trim

internal object OnboardingInputAreaSerializer : Serializer<OnboardingInputAreaPayload> {
    override fun validate(draft: InputDraft, context: SerializeContext): ValidationResult {
        val state = context.model.state.value
        val query = draft.toPlainText(state.pluginSegments)
        // Whitespace-only drafts count as empty, so "  \n" fails with code "empty" on path
        // "draft".
        if (query.isBlank()) {
            return ValidationResult.Invalid(
                issues = listOf(
                    ValidationIssue(
                        code = "empty",
                        message = "请输入内容后再发送",
                        path = "draft",
                    ),
                ),
            )
        }
        return ValidationResult.Valid
    }

    override fun serialize(draft: InputDraft, context: SerializeContext): OnboardingInputAreaPayload {
        val state = context.model.state.value
        // Trimming here matches the blank check in validate, so " hi " is sent as "hi".
        return OnboardingInputAreaPayload(
            query = draft.toPlainText(state.pluginSegments).trim(),
        )
    }
}
