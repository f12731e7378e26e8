/*
 * Holds the result payload of the batch desktop skill sync status call and converts it to and from
 * the BamValue JSON object model. toJson writes the list under the "statuses" key, and fromJson
 * reads that same key back, building each element through readObject and
 * PublicApiDesktopSkillSyncStatus.fromJson, so the layout of a single status is defined only in
 * that class.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Data from PublicApiBatchGetDesktopSkillSyncStatus.
 */
data class PublicApiBatchGetDesktopSkillSyncStatusData(
    /**
     * List of skill sync statuses
     */
    val statuses: List<PublicApiDesktopSkillSyncStatus>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "statuses" to bamValueOrNull(
                statuses
            )
        )
    }

    companion object {
        /**
         * Deserializes a PublicApiBatchGetDesktopSkillSyncStatusData from JSON value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBatchGetDesktopSkillSyncStatusData? {
            // A null input gives a null result instead of an instance whose statuses list is null.
            if (json == null) return null
            return PublicApiBatchGetDesktopSkillSyncStatusData(
                statuses = readList(
                    json.fields["statuses"],
                    { item -> readObject(item, { PublicApiDesktopSkillSyncStatus.fromJson(it) }) }
                )
            )
        }
    }
}
