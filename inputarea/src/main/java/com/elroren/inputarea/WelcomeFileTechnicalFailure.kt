/*
 * Pairs the operation that failed with a short name of the error type.
 */
package com.elroren.inputarea

data class WelcomeFileTechnicalFailure(
    val operation: WelcomeFileTechnicalOperation,
    val errorType: String,
)
