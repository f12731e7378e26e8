/*
 * Holds a reply made of a numeric code and a message, written to and read from an object keyed
 * "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class UserActionBatchReportUserActionsResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionBatchReportUserActionsResponse? {
      val value = json ?: return null
      return UserActionBatchReportUserActionsResponse(
        code = readDouble(value.fields["code"]),
        message = readString(value.fields["message"]),
      )
    }
  }
}
