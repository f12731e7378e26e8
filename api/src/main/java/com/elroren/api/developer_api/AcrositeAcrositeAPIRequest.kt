/*
 * Holds an action string and a data string, and converts them to and from a BamValue object keyed
 * "action" and "data".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AcrositeAcrositeAPIRequest(
    val action: String? = null,
    val data: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "action" to bamValueOrNull(action),
    "data" to bamValueOrNull(data)
  )

  companion object {
    // A null object gives null. Otherwise each key is looked up in fields and passed to
    // readString, filling the constructor in order.
    fun fromJson(json: BamValue.ObjectValue?): AcrositeAcrositeAPIRequest? {
      if (json == null) return null
      return AcrositeAcrositeAPIRequest(
        readString(json.fields["action"]),
        readString(json.fields["data"])
      )
    }
  }
}
