/*
 * Carries the device id and the skill paths for a batch skill sync status query, mapped to the
 * snake_case keys "device_id" and "skill_paths" in the BamValue JSON object. toJson and fromJson
 * name the same two keys, so a key renamed on one side must also be renamed on the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Request for PublicApiBatchGetDesktopSkillSyncStatus.
 */
data class PublicApiBatchGetDesktopSkillSyncStatusRequest(
    /**
     * 设备 ID
     */
    val deviceId: String? = null,
    /**
     * List of skill paths to query
     */
    val skillPaths: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "device_id" to bamValueOrNull(
                deviceId
            ),
            "skill_paths" to bamValueOrNull(
                skillPaths
            )
        )
    }

    companion object {
        /**
         * Deserializes a PublicApiBatchGetDesktopSkillSyncStatusRequest from JSON value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBatchGetDesktopSkillSyncStatusRequest? {
            if (json == null) return null
            return PublicApiBatchGetDesktopSkillSyncStatusRequest(
                deviceId = readString(json.fields["device_id"]),
                skillPaths = readList(
                    json.fields["skill_paths"],
                    { readString(it) }
                )
            )
        }
    }
}
