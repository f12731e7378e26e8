/*
 * Converts a video model option between a BamValue JSON object and a Kotlin data class whose
 * fields are all nullable. fromJson reads each snake_case key through the shared read helpers and
 * passes show_on entries to VideoModelShowOn.fromJson. toJson writes the same ten keys back
 * through bamValueOrNull, so both methods must use matching key names for a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build an option that sets only some fields.
 */
data class VideoVideoModelOption(
    val label: String? = null,
    val value: String? = null,
    val durationRange: List<Double>? = null,
    val showOn: List<VideoModelShowOn>? = null,
    val userLevelGte: Double? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val pricePerSecondDesc: String? = null,
    val newArrivals: Boolean? = null,
    val defaultModelSort: Boolean? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoModelOption? {
            // A missing object gives a null option, not an empty one, so callers must handle null.
            if (json == null) return null
            // durationRange reads each list element as a double, and showOn builds each element
            // with VideoModelShowOn.fromJson.
            return VideoVideoModelOption(
                label = readString(json.fields["label"]),
                value = readString(json.fields["value"]),
                durationRange = readList(json.fields["duration_range"]) { readDouble(it) },
                showOn = readList(json.fields["show_on"]) { VideoModelShowOn.fromJson(it) },
                userLevelGte = readDouble(json.fields["user_level_gte"]),
                desc = readString(json.fields["desc"]),
                iconUrl = readString(json.fields["icon_url"]),
                pricePerSecondDesc = readString(json.fields["price_per_second_desc"]),
                newArrivals = readBoolean(json.fields["new_arrivals"]),
                defaultModelSort = readBoolean(json.fields["default_model_sort"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Each property, null or not, goes through bamValueOrNull in declaration order.
        return bamObject(
            "label" to bamValueOrNull(label),
            "value" to bamValueOrNull(value),
            "duration_range" to bamValueOrNull(durationRange),
            "show_on" to bamValueOrNull(showOn),
            "user_level_gte" to bamValueOrNull(userLevelGte),
            "desc" to bamValueOrNull(desc),
            "icon_url" to bamValueOrNull(iconUrl),
            "price_per_second_desc" to bamValueOrNull(pricePerSecondDesc),
            "new_arrivals" to bamValueOrNull(newArrivals),
            "default_model_sort" to bamValueOrNull(defaultModelSort)
        )
    }

}
