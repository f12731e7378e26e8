package com.elroren.inputarea

/**
 * Validation is reported as a ValidationResult rather than thrown.
 */
internal interface Serializer<TPayload> {
    fun validate(draft: InputDraft, context: SerializeContext): ValidationResult

    fun serialize(draft: InputDraft, context: SerializeContext): TPayload
}
