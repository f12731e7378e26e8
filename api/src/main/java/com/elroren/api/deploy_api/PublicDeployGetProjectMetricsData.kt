/*
 * Holds a project's metric charts and stats and converts both lists to and from BamValue. Each
 * chart element is parsed by PublicDeployMetricChart.fromJson and each stat element by
 * PublicDeployMetricStat.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployGetProjectMetricsData(
  val charts: List<PublicDeployMetricChart>? = null,
  val stats: List<PublicDeployMetricStat>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "charts" to charts.bamValueOrNull(),
    "stats" to stats.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetProjectMetricsData? =
      json?.let {
        PublicDeployGetProjectMetricsData(
          charts = it.fields["charts"].readList { value -> value.readObject { item -> PublicDeployMetricChart.fromJson(item) } },
          stats = it.fields["stats"].readList { value -> value.readObject { item -> PublicDeployMetricStat.fromJson(item) } },
        )
      }
  }
}
