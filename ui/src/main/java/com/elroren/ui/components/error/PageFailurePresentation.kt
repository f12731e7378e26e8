/*
 * The resolved title and description, both required, unlike the nullable fields of
 * PageFailureCopy.
 */
package com.elroren.ui.components.error

data class PageFailurePresentation(
    val title: String,
    val description: String,
)
