package com.elroren.feature.chat

/**
 * Holds an item's text plus a nullable checked flag, which allows three states.
 */
internal data class TaskListContent(
    val checked: Boolean?,
    val text: String,
)
