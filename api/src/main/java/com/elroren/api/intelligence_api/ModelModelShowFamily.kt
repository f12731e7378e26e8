/*
 * Holds a model family's id, icon, icon URL, name and numeric ranking. It converts them to and
 * from a BamValue object whose camelCase keys match the property names, so toJson output can be
 * read back by fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelModelShowFamily(
  val id: String? = null,
  val icon: String? = null,
  val iconUrl: String? = null,
  val name: String? = null,
  val ranking: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to bamValueOrNull(id),
      "icon" to bamValueOrNull(icon),
      "iconUrl" to bamValueOrNull(iconUrl),
      "name" to bamValueOrNull(name),
      "ranking" to bamValueOrNull(ranking)
    )

  companion object {
    fun fromJson(obj: BamValue.ObjectValue?): ModelModelShowFamily? {
      // A null object yields null. ranking is read with readDouble, and the other four fields are
      // read with readString.
      if (obj == null) return null
      return ModelModelShowFamily(
        id = readString(obj.fields["id"]),
        icon = readString(obj.fields["icon"]),
        iconUrl = readString(obj.fields["iconUrl"]),
        name = readString(obj.fields["name"]),
        ranking = readDouble(obj.fields["ranking"])
      )
    }
  }
}
