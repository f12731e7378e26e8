/*
 * Describes one credential input. Each field is required and secret unless set otherwise, and its
 * help is plain text by default.
 */
package com.elroren.domain.extension

data class ExtensionCredentialField(
    val key: String,
    val label: String,
    val placeholder: String,
    val required: Boolean = true,
    val secret: Boolean = true,
    val helpText: String = "",
    val helpUrl: String = "",
    val helpType: ExtensionCredentialFieldHelpType = ExtensionCredentialFieldHelpType.Text,
)
