/*
 * Defines, as data classes under one sealed interface, the events for loading organizations and
 * their default-space records, changing the selected organization, and setting a default space.
 * Every variant except SelectionChanged carries a requestId.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.OrganizationInfo

sealed interface CodingDefaultSpaceAction {
    data class LoadStarted(val requestId: Long) : CodingDefaultSpaceAction

    data class OrganizationsLoaded(
        val requestId: Long,
        val organizations: List<OrganizationInfo>,
    ) : CodingDefaultSpaceAction

    data class RecordLoaded(
        val requestId: Long,
        val organizationId: String,
        val record: CodingDefaultSpaceRecord,
    ) : CodingDefaultSpaceAction

    data class RecordFailed(
        val requestId: Long,
        val organizationId: String,
    ) : CodingDefaultSpaceAction

    data class LoadFailed(
        val requestId: Long,
        val message: String,
    ) : CodingDefaultSpaceAction

    /**
     * The organization id is nullable, so this event can also express that no organization is
     * selected.
     */
    data class SelectionChanged(val organizationId: String?) : CodingDefaultSpaceAction

    /**
     * Carries both the existing record and the chosen spaceId, so the event alone tells which
     * organization gets which space.
     */
    data class SettingStarted(
        val requestId: Long,
        val organizationId: String,
        val record: CodingDefaultSpaceRecord,
        val spaceId: String,
    ) : CodingDefaultSpaceAction

    data class SettingSucceeded(
        val requestId: Long,
        val organizationId: String,
        val record: CodingDefaultSpaceRecord,
        val spaceId: String,
    ) : CodingDefaultSpaceAction

    /**
     * Keeps the record alongside the failure message, but unlike the other setting events it has
     * no spaceId.
     */
    data class SettingFailed(
        val requestId: Long,
        val organizationId: String,
        val record: CodingDefaultSpaceRecord,
        val message: String,
    ) : CodingDefaultSpaceAction
}
