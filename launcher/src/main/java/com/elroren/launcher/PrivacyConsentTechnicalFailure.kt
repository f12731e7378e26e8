/*
 * An immutable pair of platform and error type strings, compared by value.
 */
package com.elroren.launcher

data class PrivacyConsentTechnicalFailure(
    val platform: String,
    val errorType: String
)
