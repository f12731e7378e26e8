/*
 * Holds the active filter, the list content (which starts in first-page loading), filter panel
 * visibility, and the ids of first-page and load-more requests.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportFilter

data class CodingImportExistingUiState(
    val filter: CodingImportFilter,
    val content: CodingImportExistingState = CodingImportExistingState(firstPageLoading = true),
    val showTypeFilterPanel: Boolean = false,
    val showSpaceFilterPanel: Boolean = false,
    val firstPageRequestId: Long? = null,
    val loadMoreRequestId: Long? = null
)
