/*
 * Implements Serializer for drafts as an identity step. validate accepts every draft, and
 * serialize returns the same instance without reading the context.
 */
package com.elroren.inputarea

/**
 * Serializer that passes InputDraft through unchanged.
 */
class DraftSerializer : Serializer<InputDraft> {
    override fun validate(draft: InputDraft, context: SerializeContext): ValidationResult {
        return ValidationResult.Valid
    }

    override fun serialize(draft: InputDraft, context: SerializeContext): InputDraft {
        return draft
    }
}
