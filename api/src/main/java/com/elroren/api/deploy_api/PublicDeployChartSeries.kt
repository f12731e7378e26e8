/*
 * Groups chart points under a series name and maps the pair to and from a BamValue object. The
 * points are stored under "data_points", and each one is decoded by
 * PublicDeployChartDataPoint.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployChartSeries(
    val name: String? = null,
    val dataPoints: List<PublicDeployChartDataPoint>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "data_points" to dataPoints.bamValueOrNull(),
    )

    companion object {
        // Decoding nests: readList walks the "data_points" value, and for each element readObject
        // hands its object to the point decoder.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployChartSeries? = json?.let {
            PublicDeployChartSeries(
                name = it.fields["name"].readString(),
                dataPoints = it.fields["data_points"].readList { value -> value.readObject { point -> PublicDeployChartDataPoint.fromJson(point) } },
            )
        }
    }
}
