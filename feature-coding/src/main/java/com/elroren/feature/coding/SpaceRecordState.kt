/*
 * Sealed states for a CodingDefaultSpaceRecord: loading, ready, setting a space, or error.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord

sealed interface SpaceRecordState {
    data object Loading : SpaceRecordState
    data class Ready(val record: CodingDefaultSpaceRecord) : SpaceRecordState
    /**
     * Keeps the current record alongside the space ID being set.
     */
    data class Setting(val record: CodingDefaultSpaceRecord, val spaceId: String) : SpaceRecordState
    data object Error : SpaceRecordState
}
