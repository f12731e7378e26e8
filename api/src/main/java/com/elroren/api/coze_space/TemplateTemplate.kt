/*
 * Models a template record whose fields are all optional, and converts it to and from a BamValue
 * object keyed by snake_case names. toJson pairs each property with its key through
 * bamValueOrNull. The companion fromJson reads the same keys back with the read helpers and hands
 * nested values to the fromJson of the matching types. Both directions spell out the same fifteen
 * key strings, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built from any subset of fields;
 * webTemplateConf and appTemplateConf share one type, as do templateFiles and referenceInfo.
 */
public data class TemplateTemplate(
  public val templateId: String? = null,
  public val webTemplateConf: TemplateTemplateConf? = null,
  public val categoryInfo: TaskTaskExampleCategory? = null,
  public val abilityType: CommonAbilityType? = null,
  public val templateLabels: List<String>? = null,
  public val originalQuery: String? = null,
  public val queryTemplate: String? = null,
  public val templateWords: String? = null,
  public val openAppUse: Boolean? = null,
  public val appTemplateConf: TemplateTemplateConf? = null,
  public val isSelected: Boolean? = null,
  public val templateFiles: List<TemplateTemplateFileInfo>? = null,
  public val referenceInfo: List<TemplateTemplateFileInfo>? = null,
  public val apiTemplateType: String? = null,
  public val tags: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "template_id" to bamValueOrNull(templateId),
    "web_template_conf" to bamValueOrNull(webTemplateConf),
    "category_info" to bamValueOrNull(categoryInfo),
    "ability_type" to bamValueOrNull(abilityType),
    "template_labels" to bamValueOrNull(templateLabels),
    "original_query" to bamValueOrNull(originalQuery),
    "query_template" to bamValueOrNull(queryTemplate),
    "template_words" to bamValueOrNull(templateWords),
    "open_app_use" to bamValueOrNull(openAppUse),
    "app_template_conf" to bamValueOrNull(appTemplateConf),
    "is_selected" to bamValueOrNull(isSelected),
    "template_files" to bamValueOrNull(templateFiles),
    "reference_info" to bamValueOrNull(referenceInfo),
    "api_template_type" to bamValueOrNull(apiTemplateType),
    "tags" to bamValueOrNull(tags),
  )

  public companion object {
    // Returns null only for a null object; otherwise it always builds a record from whatever each
    // reader yields. Arguments are positional and must follow the constructor's property order:
    // swapping the original_query and query_template lines would still compile but store each
    // value in the other's property. ability_type goes to CommonAbilityType.fromJson as a raw
    // value, not through readObject.
    public fun fromJson(json: BamValue.ObjectValue?): TemplateTemplate? {
      if (json == null) return null
      return TemplateTemplate(
        readString(json.fields["template_id"]),
        readObject(json.fields["web_template_conf"]) { TemplateTemplateConf.fromJson(it) },
        readObject(json.fields["category_info"]) { TaskTaskExampleCategory.fromJson(it) },
        CommonAbilityType.fromJson(json.fields["ability_type"]),
        readList(json.fields["template_labels"]) { readString(it) },
        readString(json.fields["original_query"]),
        readString(json.fields["query_template"]),
        readString(json.fields["template_words"]),
        readBoolean(json.fields["open_app_use"]),
        readObject(json.fields["app_template_conf"]) { TemplateTemplateConf.fromJson(it) },
        readBoolean(json.fields["is_selected"]),
        readList(json.fields["template_files"]) { readObject(it) { TemplateTemplateFileInfo.fromJson(it) } },
        readList(json.fields["reference_info"]) { readObject(it) { TemplateTemplateFileInfo.fromJson(it) } },
        readString(json.fields["api_template_type"]),
        readList(json.fields["tags"]) { readString(it) },
      )
    }
  }
}
