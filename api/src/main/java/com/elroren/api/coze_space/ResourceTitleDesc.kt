/*
 * Pairs a title with a description and maps both to and from a BamValue object under the keys
 * title and desc. Each field is read with readString, and fromJson returns null only when given a
 * null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceTitleDesc(
    val title: String? = null,
    val desc: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "desc" to bamValueOrNull(desc),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceTitleDesc? = json?.let {
      ResourceTitleDesc(
        readString(it.fields["title"]),
        readString(it.fields["desc"]),
      )
    }
  }
}
