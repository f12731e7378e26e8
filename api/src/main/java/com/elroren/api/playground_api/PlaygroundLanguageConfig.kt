/*
 * Holds one language entry, made of a code, a display name and a locale, and maps it to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 语言配置 DTO
 *
 * @property languageCode 语言代码
 * @property languageName 语言名称
 * @property languageLoc 语言区域
 */
data class PlaygroundLanguageConfig(
    val languageCode: String? = null,
    val languageName: String? = null,
    val languageLoc: String? = null,
) : BamJsonSerializable {
  /**
   * All three properties pass through bamValueOrNull, so any handling of null values is left to
   * that helper.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "language_code" to languageCode.bamValueOrNull(),
          "language_name" to languageName.bamValueOrNull(),
          "language_loc" to languageLoc.bamValueOrNull(),
      )

  companion object {
    // Returns null only for a null json; each of the three keys is read by its own readString
    // call.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundLanguageConfig? = json?.let {
      PlaygroundLanguageConfig(
          languageCode = it.fields["language_code"].readString(),
          languageName = it.fields["language_name"].readString(),
          languageLoc = it.fields["language_loc"].readString(),
      )
    }
  }
}
