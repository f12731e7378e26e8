/*
 * Holds project-share screen state; tabs and edit permission come straight from access, while
 * config loading and a pending or failed update are tracked beside it.
 */
package com.elroren.feature.coding

data class CodingProjectShareUiState(
    val access: CodingProjectShareAccess,
    val activeTab: CodingProjectShareTab?,
    val projectConfig: CodingProjectShareConfig? = null,
    val projectConfigLoading: Boolean = false,
    val projectConfigLoadRequestId: Long? = null,
    val projectConfigLoadError: String? = null,
    val pendingUpdate: CodingProjectSharePendingUpdate? = null,
    val updateError: String? = null,
    val retryUpdate: CodingProjectShareUpdate? = null
) {
    val availableTabs: List<CodingProjectShareTab>
        get() = access.availableTabs
    val canEditProjectShare: Boolean
        get() = access.canEditProjectShare
}
