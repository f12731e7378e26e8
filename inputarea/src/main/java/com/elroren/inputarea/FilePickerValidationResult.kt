/*
 * Carries validated attachments alongside the collected list of validation issues.
 */
package com.elroren.inputarea

data class FilePickerValidationResult(
    val files: List<FilePickerValidatedAttachment>,
    val issues: List<FilePickerValidationIssue>,
)
