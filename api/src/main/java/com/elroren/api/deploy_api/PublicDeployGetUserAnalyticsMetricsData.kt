/*
 * Holds the list of charts returned for user analytics metrics, each chart parsed through
 * PublicDeployMetricChart.fromJson.
 */
package com.elroren.api.deploy_api

/**
 * 相应
 */
data class PublicDeployGetUserAnalyticsMetricsData(
    /** 最终图表数据，每个图表 对应 xAxis &lt;-&gt; series 的关联关系 */
    val charts: List<PublicDeployMetricChart>? = null,) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("charts" to com.elroren.api.bamValueOrNull(charts))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetUserAnalyticsMetricsData? {
      if (json == null) return null
      return PublicDeployGetUserAnalyticsMetricsData(
        charts = com.elroren.api.readList(json.fields["charts"]) { x -> com.elroren.api.readObject(x) { PublicDeployMetricChart.fromJson(it) } },
      )
    }
  }
}
