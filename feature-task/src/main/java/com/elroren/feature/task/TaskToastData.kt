/*
 * Holds one toast message and whether it should be shown as an error.
 */
package com.elroren.feature.task

data class TaskToastData(
    val message: String,
    val isError: Boolean = false,
)
