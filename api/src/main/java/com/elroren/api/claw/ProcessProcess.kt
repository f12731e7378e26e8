/*
 * Converts one process entry, with its id, name and type, to and from a BAM object.
 * ProcessListProcessData builds its processes list from these.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProcessProcess(
  val id: String? = null,
  val name: String? = null,
  val type: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
      "type" to bamValueOrNull(type),
    )

  companion object {
    // A null json gives null, and otherwise all three fields are read with readString under their
    // own keys.
    fun fromJson(json: BamValue.ObjectValue?): ProcessProcess? =
      json?.let {
      ProcessProcess(
        readString(it.fields["id"]),
        readString(it.fields["name"]),
        readString(it.fields["type"]),
      )
    }
  }
}
