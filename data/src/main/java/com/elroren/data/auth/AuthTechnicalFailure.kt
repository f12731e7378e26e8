package com.elroren.data.auth

internal data class AuthTechnicalFailure(
    val operation: AuthTechnicalOperation,
    val errorType: String,
)
