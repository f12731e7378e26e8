/*
 * Immutable screen state: organizations, space records keyed by organization id, an error text and
 * selection, and ids of pending load and setting requests; a fresh instance starts with loading
 * true.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.OrganizationInfo

data class CodingDefaultSpaceUiState(
    val organizations: List<OrganizationInfo> = emptyList(),
    val records: Map<String, SpaceRecordState> = emptyMap(),
    val loading: Boolean = true,
    val errorText: String? = null,
    val selectedOrganizationId: String? = null,
    val loadRequestId: Long? = null,
    val settingRequestId: Long? = null,
)
