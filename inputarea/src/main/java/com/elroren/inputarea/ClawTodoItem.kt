/*
 * Both status and content are nullable strings with no defaults, so every caller passes each.
 */
package com.elroren.inputarea

data class ClawTodoItem(
    val status: String?,
    val content: String?
)
