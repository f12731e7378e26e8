/*
 * Carries the filters for a log query (time range, user, device, path lists, paging, response code
 * and host) and converts them to and from a BamValue object with snake_case keys. toJson writes
 * each property under its key and fromJson reads the same keys back, so the two key lists must
 * stay in step. The time, paging and response-code properties are Strings sent through the Int64
 * helpers, and only the two path lists are read element by element.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SystemQueryLogsRequest(
  val startTime: String? = null,
  val endTime: String? = null,
  val userId: String? = null,
  val deviceId: String? = null,
  val matchPaths: List<String>? = null,
  val excludePaths: List<String>? = null,
  val offset: String? = null,
  val limit: String? = null,
  val respCode: String? = null,
  val host: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "start_time" to bamInt64NumberOrNull(startTime),
    "end_time" to bamInt64NumberOrNull(endTime),
    "user_id" to bamValueOrNull(userId),
    "device_id" to bamValueOrNull(deviceId),
    "match_paths" to bamValueOrNull(matchPaths),
    "exclude_paths" to bamValueOrNull(excludePaths),
    "offset" to bamInt64NumberOrNull(offset),
    "limit" to bamInt64NumberOrNull(limit),
    "resp_code" to bamInt64NumberOrNull(respCode),
    "host" to bamValueOrNull(host)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemQueryLogsRequest? {
      json ?: return null
      return SystemQueryLogsRequest(
        startTime = readInt64(json.fields["start_time"]),
        endTime = readInt64(json.fields["end_time"]),
        userId = readString(json.fields["user_id"]),
        deviceId = readString(json.fields["device_id"]),
        matchPaths = readList(json.fields["match_paths"]) { readString(it) },
        excludePaths = readList(json.fields["exclude_paths"]) { readString(it) },
        offset = readInt64(json.fields["offset"]),
        limit = readInt64(json.fields["limit"]),
        respCode = readInt64(json.fields["resp_code"]),
        host = readString(json.fields["host"])
      )
    }
  }
}
