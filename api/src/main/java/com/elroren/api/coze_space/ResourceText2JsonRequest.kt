/*
 * Pairs input text with a ResourceText2JsonType and converts both to and from a BamValue object
 * under the keys text and type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceText2JsonRequest(
    val text: String? = null,
    val type: ResourceText2JsonType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "text" to bamValueOrNull(text),
    "type" to bamValueOrNull(type),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceText2JsonRequest? = json?.let {
      ResourceText2JsonRequest(
        readString(it.fields["text"]),
        ResourceText2JsonType.fromJson(it.fields["type"]),
      )
    }
  }
}
