/*
 * Holds one page of log query results (the entries, total and offset, plus a numeric code and
 * message) and converts it to and from a BamValue object with PascalCase keys. Reading nests
 * SystemLog.fromJson inside readObject for each element of Logs, while writing hands the whole
 * list to bamValueOrNull. Code is a Double read with readDouble, unlike Total and Offset, which
 * stay Strings routed through the Int64 helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SystemQueryLogsResponse(
  val logs: List<SystemLog>? = null,
  val total: String? = null,
  val offset: String? = null,
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Logs" to bamValueOrNull(logs),
    "Total" to bamInt64NumberOrNull(total),
    "Offset" to bamInt64NumberOrNull(offset),
    "Code" to bamValueOrNull(code),
    "Message" to bamValueOrNull(message)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemQueryLogsResponse? {
      json ?: return null
      return SystemQueryLogsResponse(
        logs = readList(json.fields["Logs"]) { readObject(it) { obj -> com.elroren.api.news_server_go.SystemLog.fromJson(obj) } },
        total = readInt64(json.fields["Total"]),
        offset = readInt64(json.fields["Offset"]),
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"])
      )
    }
  }
}
