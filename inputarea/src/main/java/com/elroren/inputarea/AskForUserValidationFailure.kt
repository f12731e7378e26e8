/*
 * Ties a validation message to a question by its index rather than its id.
 */
package com.elroren.inputarea

data class AskForUserValidationFailure(
    val questionIndex: Int,
    val message: String,
)
