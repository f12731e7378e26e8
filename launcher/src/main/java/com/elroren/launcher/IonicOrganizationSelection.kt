/*
 * A closed set of organization selection states; only Selected and LegacyCandidate carry an
 * organization id, so an exhaustive when must handle all five.
 */
package com.elroren.launcher

sealed interface IonicOrganizationSelection {
    data object Missing : IonicOrganizationSelection

    data object Personal : IonicOrganizationSelection

    data class Selected(
        val organizationId: String,
    ) : IonicOrganizationSelection

    data object Invalid : IonicOrganizationSelection

    data class LegacyCandidate(
        val organizationId: String,
    ) : IonicOrganizationSelection
}
