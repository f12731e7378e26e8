/*
 * Pairs a failed auth operation with its error category name as text.
 */
package com.elroren.data.auth

data class AuthTechnicalFailure(
    val operation: AuthTechnicalOperation,
    val errorType: String,
)
