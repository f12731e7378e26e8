/*
 * Describes a pair of database sessions in which one query waits on another, holding both pids,
 * both query texts and the blocked duration. It converts this to and from a BamValue object under
 * snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Pids are held as Double to match readDouble, and the duration stays a String as received, so no
 * unit is parsed here.
 */
data class DatabaseBlockedQueryInfo(
    val blockedPid: Double? = null,
    val blockedQuery: String? = null,
    val blockingPid: Double? = null,
    val blockingQuery: String? = null,
    val blockedDuration: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "blocked_pid" to bamValueOrNull(blockedPid),
      "blocked_query" to bamValueOrNull(blockedQuery),
      "blocking_pid" to bamValueOrNull(blockingPid),
      "blocking_query" to bamValueOrNull(blockingQuery),
      "blocked_duration" to bamValueOrNull(blockedDuration)
  )

  companion object {
    // A null object yields null; otherwise each of the five keys is read on its own.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseBlockedQueryInfo? {
      if (json == null) return null
      return DatabaseBlockedQueryInfo(
          blockedPid = readDouble(json.fields["blocked_pid"]),
          blockedQuery = readString(json.fields["blocked_query"]),
          blockingPid = readDouble(json.fields["blocking_pid"]),
          blockingQuery = readString(json.fields["blocking_query"]),
          blockedDuration = readString(json.fields["blocked_duration"])
      )
    }
  }
}
