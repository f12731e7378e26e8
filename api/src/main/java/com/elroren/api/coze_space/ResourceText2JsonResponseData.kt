/*
 * Wraps one string, which is written and read under the snake_case key json_text even though the
 * Kotlin property is jsonText. fromJson returns null only when given a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceText2JsonResponseData(
    val jsonText: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "json_text" to bamValueOrNull(jsonText),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceText2JsonResponseData? = json?.let {
      ResourceText2JsonResponseData(
        readString(it.fields["json_text"]),
      )
    }
  }
}
