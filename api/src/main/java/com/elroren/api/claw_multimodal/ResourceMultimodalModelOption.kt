/*
 * Describes one multimodal model choice (name, display text, description, icon, a user-level
 * threshold, tags and offline status) and converts it to and from a BamValue object. fromJson and
 * toJson use the same snake_case keys, so a change to one key has to be made on both sides.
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
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can build an option holding only the
 * fields they know.
 */
data class ResourceMultimodalModelOption(
    val modelName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val userLevelGte: Double? = null,
    val tags: List<String>? = null,
    val isPendingOffline: Boolean? = null,
    val modelOfflineTime: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise it reads each property from its key, and tags
         * are decoded element by element with readString inside readList.
         */
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelOption? {
            if (json == null) return null
            return ResourceMultimodalModelOption(
                modelName = readString(json.fields["model_name"]),
                displayName = readString(json.fields["display_name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                userLevelGte = readDouble(json.fields["user_level_gte"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                isPendingOffline = readBoolean(json.fields["is_pending_offline"]),
                modelOfflineTime = readInt64(json.fields["model_offline_time"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // modelOfflineTime is a String, yet it goes through bamInt64NumberOrNull here and
        // readInt64 in fromJson. The request's clawId and the response's code use the same pair,
        // so keep both sides in step if its type changes.
        return bamObject(
            "model_name" to bamValueOrNull(modelName),
            "display_name" to bamValueOrNull(displayName),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "user_level_gte" to bamValueOrNull(userLevelGte),
            "tags" to bamValueOrNull(tags),
            "is_pending_offline" to bamValueOrNull(isPendingOffline),
            "model_offline_time" to bamInt64NumberOrNull(modelOfflineTime)
        )
    }
}
