/*
 * Wraps the list of picture styles that a style-list reply carries, converting it to and from a
 * BamValue object under the pic_styles key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 样式列表数据 DTO
 *
 * 包含风格列表
 *
 * @property picStyles 风格列表
 */
data class PlaygroundListStyleData(
    val picStyles: List<PlaygroundPicStyleInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "pic_styles" to picStyles.bamValueOrNull(),
      )

  companion object {
    // A null json gives null; each list element is unwrapped as an object and passed to
    // PlaygroundPicStyleInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundListStyleData? = json?.let {
      PlaygroundListStyleData(
          picStyles = readList(it.fields["pic_styles"]) { field ->
            field.readObject { obj -> PlaygroundPicStyleInfo.fromJson(obj) }
          },
      )
    }
  }
}
