/*
 * Describes a user analytics metrics query: a project id plus a time-range filter, written under
 * project_id and time_range.
 */
package com.elroren.api.deploy_api

/**
 * 请求
 */
data class PublicDeployGetUserAnalyticsMetricsRequest(
    /** 项目id */
    val projectId: String? = null,
    /** 时间范围筛选 */
    val timeRange: PublicDeployMetricTimeRange? = null,) : com.elroren.api.BamJsonSerializable {
  /**
   * projectId uses the Int64 helper while timeRange goes through bamValueOrNull.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("project_id" to com.elroren.api.bamInt64NumberOrNull(projectId), "time_range" to com.elroren.api.bamValueOrNull(timeRange))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetUserAnalyticsMetricsRequest? {
      if (json == null) return null
      return PublicDeployGetUserAnalyticsMetricsRequest(
        projectId = com.elroren.api.readInt64(json.fields["project_id"]),
        timeRange = PublicDeployMetricTimeRange.fromJson(json.fields["time_range"]),
      )
    }
  }
}
