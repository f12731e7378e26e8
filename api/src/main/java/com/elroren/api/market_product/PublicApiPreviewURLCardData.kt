/*
 * Card message data for a previewed URL, converted to and from a BamValue object tree. toJson
 * writes each property under a snake_case key and fromJson reads the same six keys back, so
 * renaming a key in one place means renaming it in the other. The nested config is parsed by
 * PublicApiCardConfig.fromJson, while template variables are kept as raw BamValue entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 卡片消息数据
 */
data class PublicApiPreviewURLCardData(
  /** 卡片模板 ID */
  val templateId: String? = null,
  /** 卡片模板数据 */
  val templateVariable: Map<String, BamValue>? = null,
  /** 模板版本号 */
  val templateVersionName: String? = null,
  /** 卡片配置 */
  val config: PublicApiCardConfig? = null,
  /** 卡片元素 */
  val elements: String? = null,
  /** 卡片头 */
  val header: String? = null,
) : BamJsonSerializable {

  /**
   * All six keys are written on every call, and each value goes through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "template_id" to templateId.bamValueOrNull(),
    "template_variable" to templateVariable.bamValueOrNull(),
    "template_version_name" to templateVersionName.bamValueOrNull(),
    "config" to config.bamValueOrNull(),
    "elements" to elements.bamValueOrNull(),
    "header" to header.bamValueOrNull(),
  )

  companion object {
    // Returns null only when the object itself is null; a key that is absent from fields is looked
    // up as a null entry and then read.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLCardData? {
      if (json == null) return null
      return PublicApiPreviewURLCardData(
        templateId = json.fields["template_id"].readString(),
        templateVariable = json.fields["template_variable"].readJsonObject(),
        templateVersionName = json.fields["template_version_name"].readString(),
        config = json.fields["config"].readObject { PublicApiCardConfig.fromJson(it) },
        elements = json.fields["elements"].readString(),
        header = json.fields["header"].readString(),
      )
    }
  }
}
