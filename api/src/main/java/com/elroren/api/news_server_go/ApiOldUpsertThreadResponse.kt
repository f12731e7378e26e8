/*
 * Models the reply to a thread upsert: the thread's UUID plus an optional code and message. toJson
 * and fromJson use the same three snake_case keys, so each property maps to one field in both
 * directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ApiOldUpsertThreadResponse(
    public val threadUuid: String? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "thread_uuid" to threadUuid.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiOldUpsertThreadResponse? {
      if (json == null) return null
      return ApiOldUpsertThreadResponse(
          threadUuid = readString(json.fields["thread_uuid"]),
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
