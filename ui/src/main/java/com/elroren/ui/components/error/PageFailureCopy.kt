/*
 * Optional title and description text. Both fields are null when they are not supplied.
 */
package com.elroren.ui.components.error

data class PageFailureCopy(
    val title: String? = null,
    val description: String? = null,
)
