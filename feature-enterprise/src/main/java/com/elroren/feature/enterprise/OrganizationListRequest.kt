/*
 * Describes one page fetch; nextPage becomes the cursor after success.
 */
package com.elroren.feature.enterprise

data class OrganizationListRequest(
    val query: OrganizationListQuery,
    val cursor: Int,
    val generation: Long
) {
    val nextPage: Int
        get() = cursor + 1
}
