/*
 * Models the reply to a user analytics metrics request, with a code, a message and a data object
 * whose charts are parsed by PublicDeployGetUserAnalyticsMetricsData.fromJson.
 */
package com.elroren.api.deploy_api

/**
 * 相应
 */
data class PublicDeployGetUserAnalyticsMetricsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetUserAnalyticsMetricsData? = null,) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("code" to com.elroren.api.bamValueOrNull(code), "msg" to com.elroren.api.bamValueOrNull(msg), "data" to com.elroren.api.bamValueOrNull(data))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetUserAnalyticsMetricsResponse? {
      if (json == null) return null
      return PublicDeployGetUserAnalyticsMetricsResponse(
        code = com.elroren.api.readDouble(json.fields["code"]),
        msg = com.elroren.api.readString(json.fields["msg"]),
        data = json.fields["data"].let { com.elroren.api.readObject(it) { x -> PublicDeployGetUserAnalyticsMetricsData.fromJson(x) } },
      )
    }
  }
}
