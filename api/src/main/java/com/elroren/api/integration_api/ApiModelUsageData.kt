/*
 * Records one date's token usage, with input and output counted separately, and maps it to and
 * from a BamValue object under matching keys.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiModelUsageData(
  val date: String? = null,
  val totalInputTokens: String? = null,
  val totalOutputTokens: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Both token totals are Strings in Kotlin but go out as 64-bit numbers, while date stays a
    // plain string value. fromJson mirrors this with readInt64 and readString.
    return bamObject("date" to bamValueOrNull(date), "total_input_tokens" to bamInt64NumberOrNull(totalInputTokens), "total_output_tokens" to bamInt64NumberOrNull(totalOutputTokens))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiModelUsageData? {
      // fromJson returns null only when the object itself is null; otherwise it always builds an
      // instance.
      json ?: return null
      return ApiModelUsageData(
        date = readString(json.fields["date"]),
        totalInputTokens = readInt64(json.fields["total_input_tokens"]),
        totalOutputTokens = readInt64(json.fields["total_output_tokens"]),
      )
    }
  }
}
