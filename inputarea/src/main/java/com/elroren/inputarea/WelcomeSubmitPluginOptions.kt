/*
 * Callbacks the submit plugin reads. Only reportClick has a default, and that default ignores the
 * event.
 */
package com.elroren.inputarea

data class WelcomeSubmitPluginOptions(
    val selectedProjectType: () -> String,
    val createTraceId: () -> String,
    val reportClick: (WelcomeSubmitClickEvent) -> Unit = {},
    val onSubmit: suspend (String) -> Unit,
)
