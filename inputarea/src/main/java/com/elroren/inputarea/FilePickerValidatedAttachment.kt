/*
 * Pairs an input attachment with its validation issue, or null when none.
 */
package com.elroren.inputarea

data class FilePickerValidatedAttachment(
    val attachment: InputAttachment,
    val issue: FilePickerValidationIssue?,
)
