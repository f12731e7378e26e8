/*
 * Carries the title, message and single button label for an informational prompt.
 */
package com.elroren.feature.files

data class FilesInfoPresentation(
    val title: String,
    val message: String,
    val buttonText: String,
)
