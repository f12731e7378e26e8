/*
 * Display text for a tool call's states; the count-taking texts build strings from an Int.
 */
package com.elroren.ui.components.chat

data class ChatToolCallCopy(
    val running: String,
    val completed: (Int) -> String,
    val failed: ((Int) -> String)? = null,
    val actionCompleted: ((Int) -> String)? = null,
    val interactive: Boolean
)
