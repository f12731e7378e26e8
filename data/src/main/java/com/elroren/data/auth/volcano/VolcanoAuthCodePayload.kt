package com.elroren.data.auth.volcano

/**
 * The auth code the platform session logs in with; errorMessage is null when the response carried
 * no error.
 */
data class VolcanoAuthCodePayload(
    val authCode: String,
    val errorMessage: String?,
)
