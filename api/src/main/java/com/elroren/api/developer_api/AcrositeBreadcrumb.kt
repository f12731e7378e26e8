/*
 * Holds one Acrosite breadcrumb, a uri and a title, and converts it to and from a BamValue object
 * keyed "uri" and "title".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Acrosite面包屑 */
data class AcrositeBreadcrumb(
    val uri: String? = null,
    val title: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "uri" to bamValueOrNull(uri),
    "title" to bamValueOrNull(title)
  )

  companion object {
    // A null object gives null. Otherwise uri and title are taken from fields with readString, in
    // constructor order.
    fun fromJson(json: BamValue.ObjectValue?): AcrositeBreadcrumb? {
      if (json == null) return null
      return AcrositeBreadcrumb(
        readString(json.fields["uri"]),
        readString(json.fields["title"])
      )
    }
  }
}
