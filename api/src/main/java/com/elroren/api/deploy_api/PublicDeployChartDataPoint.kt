/*
 * Holds one chart sample, made of a timestamp text and a numeric value. It maps the sample to and
 * from a BamValue object under the keys "timestamp" and "value".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployChartDataPoint(
    val timestamp: String? = null,
    val value: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "timestamp" to timestamp.bamValueOrNull(),
        "value" to value.bamValueOrNull(),
    )

    companion object {
        // A null json gives null through the safe call. Otherwise each field is read by the same
        // key that toJson writes, so renaming a key in one place means renaming it in the other.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployChartDataPoint? = json?.let {
            PublicDeployChartDataPoint(
                timestamp = it.fields["timestamp"].readString(),
                value = it.fields["value"].readDouble(),
            )
        }
    }
}
