/*
 * Captures an enterprise's organization list state, with its keyword, paging position and loaded
 * organizations, as one value.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.OrganizationInfo

data class OrganizationManageListSnapshot(
    val enterpriseId: String,
    val joined: Boolean,
    val keyword: String,
    val page: Int,
    val hasMore: Boolean,
    val organizations: List<OrganizationInfo>,
)
