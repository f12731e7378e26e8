/*
 * Models the reply to a daily report upsert as an optional numeric code and a message. toJson and
 * fromJson use the same two keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ApiOldUpsertDailyReportResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiOldUpsertDailyReportResponse? {
      if (json == null) return null
      return ApiOldUpsertDailyReportResponse(
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
