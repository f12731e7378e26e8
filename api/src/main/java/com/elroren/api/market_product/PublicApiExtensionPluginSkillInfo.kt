/*
 * Carries a skill entry's display name and description, and maps them to and from a BamValue
 * object under show_name and show_description. toJson and fromJson must keep these key strings
 * identical.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 对应于插件部分
data class PublicApiExtensionPluginSkillInfo(
  // 展示名称
  val showName: String? = null,
  // 展示描述
  val showDescription: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "show_name" to bamValueOrNull(showName),
    "show_description" to bamValueOrNull(showDescription),
  )

  companion object {
    // A null json short-circuits to null before any field is read.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiExtensionPluginSkillInfo? =
      json?.let {
        PublicApiExtensionPluginSkillInfo(
          showName = (it.fields["show_name"]).readString(),
          showDescription = (it.fields["show_description"]).readString(),
        )
      }
  }
}
