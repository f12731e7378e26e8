/*
 * One progress entry with an id, a title, a status and an optional detail.
 */
package com.elroren.inputarea

data class TaskProgressItem(
    val id: String,
    val title: String,
    val status: TaskProgressItemStatus,
    val detail: String? = null,
)
