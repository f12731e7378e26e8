/*
 * Sealed outcomes of a submit: success carrying a payload, invalid with validation issues, or
 * failed with a throwable.
 */
package com.elroren.inputarea

sealed interface SubmitResult {
    data class Success(
        val payload: Any?,
        val value: Any? = null,
    ) : SubmitResult

    data class Invalid(
        val issues: List<ValidationIssue>,
    ) : SubmitResult

    data class Failed(
        val error: Throwable,
    ) : SubmitResult
}
