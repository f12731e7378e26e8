/*
 * Holds the reply to a subsidy config update as a code and message pair. toJson writes both and
 * fromJson rebuilds them under the same keys, code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * @property code 返回码 0-OK, !0-Not OK
 */
data class ApiAdminUpdateSubsidyConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // Because code is read as a Double, a success check compares it with 0.0 rather than an
    // integer.
    fun fromJson(json: BamValue.ObjectValue?): ApiAdminUpdateSubsidyConfigResponse? {
      if (json == null) return null
      return ApiAdminUpdateSubsidyConfigResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
