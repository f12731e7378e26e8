/*
 * Converts a deploy metric chart to and from a BamValue object. toJson writes each property under
 * a snake_case key, and the companion's fromJson reads the same keys back. Enum fields are handed
 * to their own fromJson, and each series_list element goes to PublicDeployChartSeries.fromJson.
 * Both directions must use the same key names, or a field is dropped in a round trip.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployMetricChart(
    val chartType: PublicDeployChartType? = null,
    val metricType: PublicDeployMetricType? = null,
    val title: String? = null,
    val unit: String? = null,
    val seriesList: List<PublicDeployChartSeries>? = null,
    val metricKey: String? = null,
    val reduction: PublicDeployReductionType? = null,
    val intervalMs: String? = null,
    val total: Double? = null
) : BamJsonSerializable {
    /**
     * Every field goes through bamValueOrNull, including the nested series list and the enums;
     * intervalMs stays a string and total a double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "chart_type" to chartType.bamValueOrNull(),
        "metric_type" to metricType.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "unit" to unit.bamValueOrNull(),
        "series_list" to seriesList.bamValueOrNull(),
        "metric_key" to metricKey.bamValueOrNull(),
        "reduction" to reduction.bamValueOrNull(),
        "interval_ms" to intervalMs.bamValueOrNull(),
        "total" to total.bamValueOrNull()
    )

    companion object {
        // A null object yields null, not a chart with all-null fields.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployMetricChart? {
            if (json == null) return null
            // series_list is read one element at a time, and each element is passed through
            // readObject with PublicDeployChartSeries.fromJson.
            return PublicDeployMetricChart(
                chartType = PublicDeployChartType.fromJson(json.fields["chart_type"]),
                metricType = PublicDeployMetricType.fromJson(json.fields["metric_type"]),
                title = json.fields["title"].readString(),
                unit = json.fields["unit"].readString(),
                seriesList = json.fields["series_list"].readList { value -> value.readObject(PublicDeployChartSeries.Companion::fromJson) },
                metricKey = json.fields["metric_key"].readString(),
                reduction = PublicDeployReductionType.fromJson(json.fields["reduction"]),
                intervalMs = json.fields["interval_ms"].readString(),
                total = json.fields["total"].readDouble()
            )
        }
    }
}
