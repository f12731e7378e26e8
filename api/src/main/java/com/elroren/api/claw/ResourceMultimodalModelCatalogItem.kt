/*
 * Models one entry of a multimodal model catalog and converts it to and from a BamValue object
 * tree. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back. It hands the nested constraints object to ResourceMultimodalModelConstraints and
 * the lifecycle value to ResourceMultimodalModelLifecycleStatus. Both methods must use identical
 * keys for an item to survive a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers set only what they know; showOn and
 * tags hold strings, while userLevelGte and sort are doubles.
 */
data class ResourceMultimodalModelCatalogItem(
    val modelName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val userLevelGte: Double? = null,
    val showOn: List<String>? = null,
    val sort: Double? = null,
    val tags: List<String>? = null,
    val constraints: ResourceMultimodalModelConstraints? = null,
    val lifecycleStatus: ResourceMultimodalModelLifecycleStatus? = null,
    val deprecationReason: String? = null,
    val pricePerSecondDesc: String? = null,
    val supportRef: Boolean? = null,
    val newArrivals: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Builds the object from key-value pairs, wrapping each property with bamValueOrNull; the
     * nested constraints and lifecycle status are passed in as their own types.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("model_name" to bamValueOrNull(modelName)),
        ("display_name" to bamValueOrNull(displayName)),
        ("description" to bamValueOrNull(description)),
        ("icon_url" to bamValueOrNull(iconUrl)),
        ("user_level_gte" to bamValueOrNull(userLevelGte)),
        ("show_on" to bamValueOrNull(showOn)),
        ("sort" to bamValueOrNull(sort)),
        ("tags" to bamValueOrNull(tags)),
        ("constraints" to bamValueOrNull(constraints)),
        ("lifecycle_status" to bamValueOrNull(lifecycleStatus)),
        ("deprecation_reason" to bamValueOrNull(deprecationReason)),
        ("price_per_second_desc" to bamValueOrNull(pricePerSecondDesc)),
        ("support_ref" to bamValueOrNull(supportRef)),
        ("new_arrivals" to bamValueOrNull(newArrivals)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelCatalogItem? {
            // A null object is the only case that returns null; any non-null object yields an
            // item, even one with none of the expected keys.
            if (json == null) return null
            // List fields map each element through readString. lifecycle_status goes straight to
            // the enum's fromJson without readObject, since its wire form is a number rather than
            // an object.
            return ResourceMultimodalModelCatalogItem(
                modelName = readString(json.fields["model_name"]),
                displayName = readString(json.fields["display_name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                userLevelGte = readDouble(json.fields["user_level_gte"]),
                showOn = readList(json.fields["show_on"]) { readString(it) },
                sort = readDouble(json.fields["sort"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                constraints = readObject(json.fields["constraints"]) { ResourceMultimodalModelConstraints.fromJson(it) },
                lifecycleStatus = ResourceMultimodalModelLifecycleStatus.fromJson(json.fields["lifecycle_status"]),
                deprecationReason = readString(json.fields["deprecation_reason"]),
                pricePerSecondDesc = readString(json.fields["price_per_second_desc"]),
                supportRef = readBoolean(json.fields["support_ref"]),
                newArrivals = readBoolean(json.fields["new_arrivals"]),
            )
        }
    }
}
