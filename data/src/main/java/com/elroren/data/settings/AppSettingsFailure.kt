/*
 * Holds one settings failure: its stage, an error type label and an optional status code.
 */
package com.elroren.data.settings

data class AppSettingsFailure(
    val stage: AppSettingsFailureStage,
    val errorType: String,
    val statusCode: Int? = null
)
