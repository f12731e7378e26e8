/*
 * Holds one viewport report: the five inputs that onViewport takes.
 */
package com.elroren.feature.enterprise

internal data class OrganizationListPaginationViewport(
    val query: OrganizationListQuery,
    val cursor: Int,
    val atBottom: Boolean,
    val canRequest: Boolean,
    val isScrollInProgress: Boolean
)
