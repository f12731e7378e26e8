/*
 * Holds whether a file passed validation, plus an optional error message.
 */
package com.elroren.inputarea

data class FileValidationResult(val valid: Boolean, val error: String? = null)
