/*
 * Carries the limit and current counts returned for a project's runtime logs, and converts them to
 * and from a BamValue object under the keys limit and current.
 */
package com.elroren.api.deploy_api

/**
 * Project Runtime Log Count相应
 */
data class PublicDeployGetRuntimeLogCountData(
    /** 限流次数 */
    val limit: String? = null,
    /** 当前请求次数 */
    val current: String? = null,) : com.elroren.api.BamJsonSerializable {
  /**
   * Both strings are written with the Int64 helper and read back with readInt64 in fromJson, so
   * the two directions use the same encoding and key names.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject("limit" to com.elroren.api.bamInt64NumberOrNull(limit), "current" to com.elroren.api.bamInt64NumberOrNull(current))

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicDeployGetRuntimeLogCountData? {
      // A null object gives a null result, not an instance with empty fields.
      if (json == null) return null
      return PublicDeployGetRuntimeLogCountData(
        limit = com.elroren.api.readInt64(json.fields["limit"]),
        current = com.elroren.api.readInt64(json.fields["current"]),
      )
    }
  }
}
