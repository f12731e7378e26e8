/*
 * Describes a popup's title, subtitle, icon, benefit strings and two button labels, and converts
 * them to and from a BamValue object under snake_case keys. benefitList is the only list field.
 * fromJson reads benefit_list element by element through readString, while toJson passes the whole
 * list to bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 保留弹窗配置
 */
data class SecurityRetentionPopupConf(
  val title: String? = null,
  val subtitle: String? = null,
  val subtitleIcon: String? = null,
  val benefitList: List<String>? = null,
  val confirmButtonText: String? = null,
  val cancelButtonText: String? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson below, or a field written here would not be
   * read back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "subtitle" to bamValueOrNull(subtitle),
    "subtitle_icon" to bamValueOrNull(subtitleIcon),
    "benefit_list" to bamValueOrNull(benefitList),
    "confirm_button_text" to bamValueOrNull(confirmButtonText),
    "cancel_button_text" to bamValueOrNull(cancelButtonText),
  )

  companion object {
    // Returns null only when the input object itself is null.
    fun fromJson(json: BamValue.ObjectValue?): SecurityRetentionPopupConf? {
      if (json == null) return null
      return SecurityRetentionPopupConf(
        title = readString(json.fields["title"]),
        subtitle = readString(json.fields["subtitle"]),
        subtitleIcon = readString(json.fields["subtitle_icon"]),
        benefitList = readList(json.fields["benefit_list"]) { readString(it) },
        confirmButtonText = readString(json.fields["confirm_button_text"]),
        cancelButtonText = readString(json.fields["cancel_button_text"]),
      )
    }
  }
}
