/*
 * Converts a single titled metric value with its unit to and from a BamValue object, using the
 * keys title, value and unit in both toJson and fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployMetricStat(
    val title: String? = null,
    val value: Double? = null,
    val unit: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "value" to value.bamValueOrNull(),
        "unit" to unit.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object; otherwise value is read as a double and title and unit
        // as strings.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployMetricStat? {
            if (json == null) return null
            return PublicDeployMetricStat(
                title = json.fields["title"].readString(),
                value = json.fields["value"].readDouble(),
                unit = json.fields["unit"].readString()
            )
        }
    }
}
