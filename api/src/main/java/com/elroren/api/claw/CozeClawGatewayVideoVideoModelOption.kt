/*
 * Converts one video model option to and from a BamValue object keyed in snake_case. toJson writes
 * each property under its wire key, and the companion fromJson reads the same keys back. Nested
 * lists are handed to the show-on and resolution-option types' own fromJson.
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

data class CozeClawGatewayVideoVideoModelOption(
    val label: String? = null,
    val value: String? = null,
    val durationRange: List<Double>? = null,
    val showOn: List<CozeClawGatewayVideoModelShowOn>? = null,
    val userLevelGte: Double? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val pricePerSecondDesc: String? = null,
    val newArrivals: Boolean? = null,
    val defaultModelSort: Boolean? = null,
    val supportRef: Boolean? = null,
    val resolutionOptions: List<CozeClawGatewayVideoGenVideoResolutionOption>? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson, or a value written by toJson is lost on
     * the way back. For example, renaming "icon_url" in only one place leaves iconUrl null after a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "duration_range" to bamValueOrNull(durationRange),
        "show_on" to bamValueOrNull(showOn),
        "user_level_gte" to bamValueOrNull(userLevelGte),
        "desc" to bamValueOrNull(desc),
        "icon_url" to bamValueOrNull(iconUrl),
        "price_per_second_desc" to bamValueOrNull(pricePerSecondDesc),
        "new_arrivals" to bamValueOrNull(newArrivals),
        "default_model_sort" to bamValueOrNull(defaultModelSort),
        "support_ref" to bamValueOrNull(supportRef),
        "resolution_options" to bamValueOrNull(resolutionOptions),
    )

    companion object {
        // Because of the safe-call let, a null json gives null rather than an option whose fields
        // are all null.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoModelOption? = json?.let {
            // durationRange reads each element with readDouble. Each show_on element goes straight
            // to CozeClawGatewayVideoModelShowOn.fromJson, while each resolution_options element
            // first passes through readObject before its fromJson, so the two nested lists are
            // unwrapped differently.
            CozeClawGatewayVideoVideoModelOption(
                label = readString(it.fields["label"]),
                value = readString(it.fields["value"]),
                durationRange = readList(it.fields["duration_range"]) { field -> readDouble(field) },
                showOn = readList(it.fields["show_on"]) { field -> CozeClawGatewayVideoModelShowOn.fromJson(field) },
                userLevelGte = readDouble(it.fields["user_level_gte"]),
                desc = readString(it.fields["desc"]),
                iconUrl = readString(it.fields["icon_url"]),
                pricePerSecondDesc = readString(it.fields["price_per_second_desc"]),
                newArrivals = readBoolean(it.fields["new_arrivals"]),
                defaultModelSort = readBoolean(it.fields["default_model_sort"]),
                supportRef = readBoolean(it.fields["support_ref"]),
                resolutionOptions = readList(it.fields["resolution_options"]) { field -> readObject(field) { value -> CozeClawGatewayVideoGenVideoResolutionOption.fromJson(value) } },
            )
        }
    }
}
