/*
 * Converts an industry template, including its nested skill products and tag list, to and from a
 * BamValue object with PascalCase keys. fromJson decodes SkillProducts one element at a time
 * through ProductSkillProduct.fromJson, while toJson hands the whole list to bamValueOrNull. Both
 * directions use the same nine keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductIndustryTemplate(
  val iD: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconURL: String? = null,
  val systemPrompt: String? = null,
  val skillProducts: List<ProductSkillProduct>? = null,
  val coreFeatures: String? = null,
  val installUserCount: String? = null,
  val tags: List<String>? = null
) : BamJsonSerializable {
  /**
   * ID and InstallUserCount are Strings in Kotlin but pass through the Int64 helpers here and in
   * fromJson, so both sides must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ID" to bamInt64NumberOrNull(iD),
    "Name" to bamValueOrNull(name),
    "Description" to bamValueOrNull(description),
    "IconURL" to bamValueOrNull(iconURL),
    "SystemPrompt" to bamValueOrNull(systemPrompt),
    "SkillProducts" to bamValueOrNull(skillProducts),
    "CoreFeatures" to bamValueOrNull(coreFeatures),
    "InstallUserCount" to bamInt64NumberOrNull(installUserCount),
    "Tags" to bamValueOrNull(tags)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProductIndustryTemplate? {
      if (json == null) return null
      // Each SkillProducts element is read as an object and decoded by
      // ProductSkillProduct.fromJson, and each Tags element is read as a string. A null json
      // returns null before any field is read.
      return ProductIndustryTemplate(
        iD = json.fields["ID"].readInt64(),
        name = json.fields["Name"].readString(),
        description = json.fields["Description"].readString(),
        iconURL = json.fields["IconURL"].readString(),
        systemPrompt = json.fields["SystemPrompt"].readString(),
        skillProducts = json.fields["SkillProducts"].readList { item ->
          item.readObject { ProductSkillProduct.fromJson(it) }
        },
        coreFeatures = json.fields["CoreFeatures"].readString(),
        installUserCount = json.fields["InstallUserCount"].readInt64(),
        tags = json.fields["Tags"].readList { it.readString() }
      )
    }
  }
}
