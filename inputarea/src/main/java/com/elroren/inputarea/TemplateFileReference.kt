/*
 * Points to a template file by name, local URI or URL, each of which is optional.
 */
package com.elroren.inputarea

data class TemplateFileReference(
    val fileName: String? = null,
    val fileUri: String? = null,
    val fileUrl: String? = null,
)
