package com.elroren.data.auth.volcano

/**
 * The login credential a Volcano login starts from; errorMessage is null when the response
 * carried no error.
 */
data class VolcanoCredentialPayload(
    val credentialId: String,
    val errorMessage: String?,
)
