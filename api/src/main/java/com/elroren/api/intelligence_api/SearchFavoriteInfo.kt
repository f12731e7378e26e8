/*
 * Holds a favorite flag and a favorite time kept as a string, mapped to and from the JSON keys
 * is_fav and fav_time.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SearchFavoriteInfo(
  val isFav: Boolean? = null,
  val favTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "is_fav" to bamValueOrNull(this.isFav),
    "fav_time" to bamValueOrNull(this.favTime),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchFavoriteInfo? {
      // Only a null object yields null; otherwise an instance is built from whatever the read
      // helpers return for each key.
      if (json == null) return null
      return SearchFavoriteInfo(
        isFav = readBoolean(json.fields["is_fav"]),
        favTime = readString(json.fields["fav_time"]),
      )
    }
  }
}
