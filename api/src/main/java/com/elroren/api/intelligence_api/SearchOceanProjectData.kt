/*
 * Bundles a searched ocean project's basic, owner, permission and publish details into one object
 * and converts it to and from BamValue. Decoding hands each nested part to its own type's
 * fromJson, and encoding passes the nested objects to bamValueOrNull under the same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * All four parts default to null, so an instance can be built with only the parts that are known.
 */
data class SearchOceanProjectData(
    val basicInfo: OceanProjectCommonStructOceanProjectBasicInfo? = null,
    val ownerInfo: CommonStructUser? = null,
    val permissionInfo: SearchOceanProjectPermissionInfo? = null,
    val publishInfo: SearchOceanProjectPublishInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "basic_info" to bamValueOrNull(basicInfo),
            "owner_info" to bamValueOrNull(ownerInfo),
            "permission_info" to bamValueOrNull(permissionInfo),
            "publish_info" to bamValueOrNull(publishInfo),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchOceanProjectData? {
            // Null input returns null; otherwise the four keys are read independently and each is
            // passed to the matching type's decoder.
            if (json == null) return null
            return SearchOceanProjectData(
                basicInfo = json.fields["basic_info"].readObject { value -> OceanProjectCommonStructOceanProjectBasicInfo.fromJson(value) },
                ownerInfo = json.fields["owner_info"].readObject { value -> CommonStructUser.fromJson(value) },
                permissionInfo = json.fields["permission_info"].readObject { value -> SearchOceanProjectPermissionInfo.fromJson(value) },
                publishInfo = json.fields["publish_info"].readObject { value -> SearchOceanProjectPublishInfo.fromJson(value) },
            )
        }
    }
}
