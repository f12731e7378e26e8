/*
 * Converts a language-detection request to and from a BamValue object, keeping the texts to check
 * under the single key detect_text_list in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Playground 语言检测请求 DTO
 *
 * @property detectTextList 检测文本列表
 */
data class PlaygroundLangDetectRequest(
    val detectTextList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "detect_text_list" to detectTextList.bamValueOrNull(),
      )

  companion object {
    // A null json gives null; otherwise each element of the list field is read as a string by
    // readString.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundLangDetectRequest? = json?.let {
      PlaygroundLangDetectRequest(
          detectTextList = readList<String>(it.fields["detect_text_list"]) { field -> field.readString() },
      )
    }
  }
}
