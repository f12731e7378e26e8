/*
 * Holds a history file's name and uri; url defaults to null.
 */
package com.elroren.domain.task

data class TaskHistoryFile(
    val name: String,
    val uri: String,
    val url: String? = null
)
