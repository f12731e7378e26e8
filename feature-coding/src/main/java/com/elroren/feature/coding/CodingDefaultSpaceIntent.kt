/*
 * Screen events for this feature: becoming visible, retrying, choosing an organization by id,
 * dismissing the selection, and choosing a space by id.
 */
package com.elroren.feature.coding

sealed interface CodingDefaultSpaceIntent {
    data object ScreenVisible : CodingDefaultSpaceIntent
    data object Retry : CodingDefaultSpaceIntent
    data class OrganizationSelected(
        val organizationId: String,
    ) : CodingDefaultSpaceIntent

    data object SelectionDismissed : CodingDefaultSpaceIntent
    data class SpaceSelected(
        val spaceId: String,
    ) : CodingDefaultSpaceIntent
}
