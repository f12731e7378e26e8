/*
 * Holds the payload of an event notification, a type string and a timestamp, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionJsonrpcEventNotifyParam(
  val type: String? = null,
  val timestamp: String? = null,
) : BamJsonSerializable {
  /**
   * timestamp is kept as a String here but written with the int64 helper and read back with
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to bamValueOrNull(type),
    "timestamp" to bamInt64NumberOrNull(timestamp)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcEventNotifyParam? = json?.let { 
      RepoVersionJsonrpcEventNotifyParam(
        type = readString(it.fields["type"]),
        timestamp = readInt64(it.fields["timestamp"]),
      )
    }
  }
}
