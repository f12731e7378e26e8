/*
 * Groups the content and load-more states with flags for space-filter visibility, import and
 * dismiss.
 */
package com.elroren.feature.coding

internal data class CodingImportExistingUiPolicy(
    val contentState: CodingImportContentState,
    val loadMoreState: CodingImportLoadMoreState,
    val showSpaceFilter: Boolean,
    val importEnabled: Boolean,
    val dismissEnabled: Boolean
)
