/*
 * Holds one validation problem as a code plus a message string.
 */
package com.elroren.inputarea

data class FilePickerValidationIssue(
    val code: FilePickerValidationCode,
    val message: String,
)
