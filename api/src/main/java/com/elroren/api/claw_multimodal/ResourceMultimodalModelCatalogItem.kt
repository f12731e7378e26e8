/*
 * Converts one multimodal model catalog entry to and from the BamValue JSON tree. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back. The
 * nested constraints object is delegated to ResourceMultimodalModelConstraints.fromJson. Every
 * property is nullable with a null default, so a partial entry can be built.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * modelOfflineTime is a String, yet toJson writes it with bamInt64NumberOrNull and fromJson reads
 * it with readInt64, so callers see that 64-bit number as text.
 */
public data class ResourceMultimodalModelCatalogItem(
    val modelName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val userLevelGte: Double? = null,
    val sort: Double? = null,
    val tags: List<String>? = null,
    val constraints: ResourceMultimodalModelConstraints? = null,
    val pricePerSecondDesc: String? = null,
    val supportRef: Boolean? = null,
    val newArrivals: Boolean? = null,
    val isPendingOffline: Boolean? = null,
    val modelOfflineTime: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are spelled out rather than taken from property names, so renaming a property keeps its
     * wire name; a new property needs a key here and a matching read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_name" to bamValueOrNull(modelName),
        "display_name" to bamValueOrNull(displayName),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "user_level_gte" to bamValueOrNull(userLevelGte),
        "sort" to bamValueOrNull(sort),
        "tags" to bamValueOrNull(tags),
        "constraints" to bamValueOrNull(constraints),
        "price_per_second_desc" to bamValueOrNull(pricePerSecondDesc),
        "support_ref" to bamValueOrNull(supportRef),
        "new_arrivals" to bamValueOrNull(newArrivals),
        "is_pending_offline" to bamValueOrNull(isPendingOffline),
        "model_offline_time" to bamInt64NumberOrNull(modelOfflineTime),
    )

    public companion object {
        // Arguments are passed by position and must follow the constructor's parameter order; a
        // null object yields null, and tags is built by applying readString to each list element.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelCatalogItem? = if (json == null) null else ResourceMultimodalModelCatalogItem(
            readString(json.fields["model_name"]),
            readString(json.fields["display_name"]),
            readString(json.fields["description"]),
            readString(json.fields["icon_url"]),
            readDouble(json.fields["user_level_gte"]),
            readDouble(json.fields["sort"]),
            readList(json.fields["tags"]) { readString(it) },
            readObject(json.fields["constraints"]) { value ->
                ResourceMultimodalModelConstraints.fromJson(value)
            },
            readString(json.fields["price_per_second_desc"]),
            readBoolean(json.fields["support_ref"]),
            readBoolean(json.fields["new_arrivals"]),
            readBoolean(json.fields["is_pending_offline"]),
            readInt64(json.fields["model_offline_time"]),
        )
    }
}
