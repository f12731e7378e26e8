/*
 * Holds a plugin icon reference as two optional strings, uri and url, and maps them to and from a
 * BamValue object under keys of the same names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginIcon(
    val uri: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "uri" to bamValueOrNull(uri),
      "url" to bamValueOrNull(url),
  )

  companion object {
    // A null object gives null; the two strings are read independently of each other.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginIcon? = json?.let {
      DeveloperApiPluginIcon(
          uri = readString(it.fields["uri"]),
          url = readString(it.fields["url"]),
      )
    }

  }
}
