/*
 * Holds one page of organization search results with its paging counts.
 */
package com.elroren.domain.enterprise

data class OrganizationSearchPage(
    val organizations: List<OrganizationInfo>,
    val page: Int,
    val pageSize: Int,
    val total: Long,
) {
    /**
     * A full page, e.g. 20 items with pageSize 20, gives true whatever total says.
     */
    val hasMore: Boolean
        get() = organizations.size >= pageSize
}
