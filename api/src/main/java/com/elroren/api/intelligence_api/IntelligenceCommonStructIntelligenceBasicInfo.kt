/*
 * Holds the shared descriptive record for an agent or app and converts it to and from a Bam JSON
 * object. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back, so a renamed key must change in both places. Text fields go through readString and the two
 * enums through their own fromJson lookups. organizationId goes through readInt64, which mirrors
 * bamInt64NumberOrNull on the way out.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

// Basic information for agent or app
data class IntelligenceCommonStructIntelligenceBasicInfo(
    // ID of the intelligence
    val id: String? = null,
    // Name of the intelligence
    val name: String? = null,
    // Introduction of the intelligence
    val description: String? = null,
    // URI of the intelligence icon
    val iconUri: String? = null,
    // URL of the intelligence icon
    val iconUrl: String? = null,
    // ID of the workspace
    val spaceId: String? = null,
    // ID of the owner
    val ownerId: String? = null,
    // Creation time
    val createTime: String? = null,
    // Last updated time
    val updateTime: String? = null,
    // Status of the intelligence
    val status: IntelligenceCommonStructIntelligenceStatus? = null,
    // Publication time
    val publishTime: String? = null,
    val enterpriseId: String? = null,
    // Sent on the wire as an int64 number
    val organizationId: String? = null,
    // Cache model
    // 0: close
    // 1: Prefix cache
    val cacheType: IntelligenceCommonStructCacheType? = null
) : BamJsonSerializable {

    /**
     * Builds the object in a fixed key order and passes every property through a null-aware
     * helper. Only organizationId uses the int64 helper rather than bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_uri" to bamValueOrNull(iconUri),
            "icon_url" to bamValueOrNull(iconUrl),
            "space_id" to bamValueOrNull(spaceId),
            "owner_id" to bamValueOrNull(ownerId),
            "create_time" to bamValueOrNull(createTime),
            "update_time" to bamValueOrNull(updateTime),
            "status" to bamValueOrNull(status),
            "publish_time" to bamValueOrNull(publishTime),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "organization_id" to bamInt64NumberOrNull(organizationId),
            "cache_type" to bamValueOrNull(cacheType)
        )
    }

    companion object {
        /**
         * Returns null only when the object itself is null. An absent key gives a null lookup from
         * the fields map, and that null is what the reader receives. An unrecognised status or
         * cache_type code becomes null rather than failing.
         */
        fun fromJson(json: BamValue.ObjectValue?): IntelligenceCommonStructIntelligenceBasicInfo? {
            if (json == null) return null

            // Keys other than the fourteen listed here are ignored.
            return IntelligenceCommonStructIntelligenceBasicInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                spaceId = readString(json.fields["space_id"]),
                ownerId = readString(json.fields["owner_id"]),
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                status = IntelligenceCommonStructIntelligenceStatus.fromJson(json.fields["status"]),
                publishTime = readString(json.fields["publish_time"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                organizationId = readInt64(json.fields["organization_id"]),
                cacheType = IntelligenceCommonStructCacheType.fromJson(json.fields["cache_type"])
            )
        }
    }
}
