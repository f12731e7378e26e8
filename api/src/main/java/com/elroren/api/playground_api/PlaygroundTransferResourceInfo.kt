/*
 * Converts a resource record to and from a BAM object value. toJson and the companion fromJson use
 * the same four keys, so a key renamed in one must also be renamed in the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundTransferResourceInfo(
  val id: String? = null,
  val name: String? = null,
  val icon: String? = null,
  val status: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(this.id),
    "name" to bamValueOrNull(this.name),
    "icon" to bamValueOrNull(this.icon),
    "status" to bamValueOrNull(this.status),
  )

  companion object {
    // Returns null when given no object. Otherwise status is read with readDouble and the three
    // text fields with readString.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundTransferResourceInfo? = json?.let {
      PlaygroundTransferResourceInfo(
        id = readString(it.fields["id"]),
        name = readString(it.fields["name"]),
        icon = readString(it.fields["icon"]),
        status = readDouble(it.fields["status"]),
      )
    }
  }
}
