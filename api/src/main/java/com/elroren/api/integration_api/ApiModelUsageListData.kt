/*
 * Sums token usage for one user and project and converts it to and from a BamValue object. It
 * nests ApiUserInfo and ApiProjectInfo alongside three 64-bit token counts. Each nested object is
 * parsed by its own fromJson through readObject.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ApiModelUsageListData(
  val userInfo: ApiUserInfo? = null,
  val projectInfo: ApiProjectInfo? = null,
  val totalInputTokens: String? = null,
  val totalOutputTokens: String? = null,
  val totalTokens: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // All three totals are held as Strings and written as 64-bit numbers. totalTokens is stored as
    // received and is not computed from the input and output counts.
    return bamObject("user_info" to bamValueOrNull(userInfo), "project_info" to bamValueOrNull(projectInfo), "total_input_tokens" to bamInt64NumberOrNull(totalInputTokens), "total_output_tokens" to bamInt64NumberOrNull(totalOutputTokens), "total_tokens" to bamInt64NumberOrNull(totalTokens))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiModelUsageListData? {
      // fromJson returns null only for a null object. Each field is read independently of the
      // others.
      json ?: return null
      return ApiModelUsageListData(
        userInfo = readObject(json.fields["user_info"]) { ApiUserInfo.fromJson(it) },
        projectInfo = readObject(json.fields["project_info"]) { ApiProjectInfo.fromJson(it) },
        totalInputTokens = readInt64(json.fields["total_input_tokens"]),
        totalOutputTokens = readInt64(json.fields["total_output_tokens"]),
        totalTokens = readInt64(json.fields["total_tokens"]),
      )
    }
  }
}
