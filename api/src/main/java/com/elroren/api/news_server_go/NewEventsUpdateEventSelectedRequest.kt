/*
 * Holds a release time string and a recalculate flag, and converts them to and from a BamValue
 * object under the keys release_time and recalculate.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class NewEventsUpdateEventSelectedRequest(
  val releaseTime: String? = null,
  val recalculate: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "release_time" to releaseTime.bamValueOrNull(),
    "recalculate" to recalculate.bamValueOrNull(),
  )

  companion object {
    // A null json yields null. The release time is kept as a raw string, and no date parsing is
    // done here.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsUpdateEventSelectedRequest? = json?.let {
      NewEventsUpdateEventSelectedRequest(
        releaseTime = json.fields["release_time"].readString(),
        recalculate = json.fields["recalculate"].readBoolean(),
      )
    }
  }
}
