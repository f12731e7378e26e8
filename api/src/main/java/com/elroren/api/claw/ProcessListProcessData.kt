/*
 * Holds one page of a process listing, with the process entries and a cursor for the next page,
 * and converts it to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProcessListProcessData(
  val processes: List<ProcessProcess>? = null,
  val nextCursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "processes" to bamValueOrNull(processes),
      "next_cursor" to bamValueOrNull(nextCursor),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProcessListProcessData? =
      json?.let {
      // processes is read in two layers: readList walks the array, and each element goes through
      // readObject into ProcessProcess.fromJson.
      ProcessListProcessData(
        readList(it.fields["processes"]) { v -> readObject(v) { obj -> ProcessProcess.fromJson(obj) } },
        readString(it.fields["next_cursor"]),
      )
    }
  }
}
