/*
 * Carries the display details of a model series (name, icon URL, vendor and tips) and maps them to
 * and from a BamValue object. toJson and fromJson share the same four snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelModelSeriesInfo(
    val seriesName: String? = null,
    val iconUrl: String? = null,
    val modelVendor: String? = null,
    val modelTips: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "series_name" to bamValueOrNull(seriesName),
        "icon_url" to bamValueOrNull(iconUrl),
        "model_vendor" to bamValueOrNull(modelVendor),
        "model_tips" to bamValueOrNull(modelTips)
    )

    companion object {
        // A null json returns null. All four reads are positional Strings, so reordering the
        // constructor would swap values without a compile error.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelSeriesInfo? = if (json == null) null else ModelModelSeriesInfo(
            readString(json.fields["series_name"]),
            readString(json.fields["icon_url"]),
            readString(json.fields["model_vendor"]),
            readString(json.fields["model_tips"])
        )
    }
}
