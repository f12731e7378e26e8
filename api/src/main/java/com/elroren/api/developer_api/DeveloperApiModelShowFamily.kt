/*
 * Maps a show-family record to and from the Bam JSON object model. Every field is optional, so
 * partial payloads still round-trip. toJson and fromJson use the same key names, so a rename has
 * to be made in both.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiModelShowFamily(
  val id: String? = null,
  val icon: String? = null,
  val iconUrl: String? = null,
  val name: String? = null,
  val ranking: Double? = null
) : BamJsonSerializable {
  /**
   * The id is held as a String but is written with bamInt64NumberOrNull, so it goes out through
   * the int64 number helper rather than as plain text.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
        "id" to bamInt64NumberOrNull(id), 
        "icon" to bamValueOrNull(icon), 
        "iconUrl" to bamValueOrNull(iconUrl), 
        "name" to bamValueOrNull(name), 
        "ranking" to bamValueOrNull(ranking), 
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelShowFamily? {
      // A missing object yields null rather than an instance whose fields are all null.
      if (json == null) return null
      return DeveloperApiModelShowFamily(
          id = readInt64(json.fields["id"]), 
          icon = readString(json.fields["icon"]), 
          iconUrl = readString(json.fields["iconUrl"]), 
          name = readString(json.fields["name"]), 
          ranking = readDouble(json.fields["ranking"]), 
      )
    }
  }
}
