/*
 * Holds permission request text, with the denied-prompt style defaulting to Standard.
 */
package com.elroren.launcher

data class CozePermissionCopy(
    val title: String,
    val message: String,
    val deniedMessage: String,
    val deniedPromptStyle: CozePermissionDeniedPromptStyle = CozePermissionDeniedPromptStyle.Standard,
)
