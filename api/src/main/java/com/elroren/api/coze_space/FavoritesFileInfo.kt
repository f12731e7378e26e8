/*
 * Holds a favorite file's uri and url and converts them to and from a BamValue object under the
 * keys "uri" and "url".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FavoritesFileInfo(
  val uri: String? = null,
  val url: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "uri" to bamValueOrNull(uri),
    "url" to bamValueOrNull(url)
  )
  companion object {
    // A null json yields null rather than a FavoritesFileInfo with empty fields.
    fun fromJson(json: BamValue.ObjectValue?): FavoritesFileInfo? = json?.let { FavoritesFileInfo(uri = readString(it.fields["uri"]), url = readString(it.fields["url"])) }
  }
}
