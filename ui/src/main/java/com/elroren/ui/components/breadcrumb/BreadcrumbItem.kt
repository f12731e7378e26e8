/*
 * Pairs a breadcrumb label with an optional click callback that defaults to none.
 */
package com.elroren.ui.components.breadcrumb

data class BreadcrumbItem(
    val label: String,
    val onClick: (() -> Unit)? = null,
)
