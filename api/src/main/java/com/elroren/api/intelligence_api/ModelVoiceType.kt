/*
 * Describes one selectable voice: its name, style and language details, an optional nested preview
 * and a beta flag. toJson and fromJson pair each property with a snake_case key. The preview is
 * handed to ModelVoicePreview, so that class's own conversion handles the nested object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelVoiceType(
  val id: String? = null,
  val modelName: String? = null,
  val name: String? = null,
  val language: String? = null,
  val styleId: String? = null,
  val styleName: String? = null,
  val languageCode: String? = null,
  val languageKey: String? = null,
  val preview: ModelVoicePreview? = null,
  val isBeta: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "model_name" to bamValueOrNull(modelName),
    "name" to bamValueOrNull(name),
    "language" to bamValueOrNull(language),
    "style_id" to bamValueOrNull(styleId),
    "style_name" to bamValueOrNull(styleName),
    "language_code" to bamValueOrNull(languageCode),
    "language_key" to bamValueOrNull(languageKey),
    "preview" to bamValueOrNull(preview),
    "is_beta" to bamValueOrNull(isBeta),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelVoiceType? = json?.let {
      ModelVoiceType(
      id = json.fields["id"]?.readInt64(),
      modelName = json.fields["model_name"]?.readString(),
      name = json.fields["name"]?.readString(),
      language = json.fields["language"]?.readString(),
      styleId = json.fields["style_id"]?.readString(),
      styleName = json.fields["style_name"]?.readString(),
      languageCode = json.fields["language_code"]?.readString(),
      languageKey = json.fields["language_key"]?.readString(),
      preview = json.fields["preview"]?.readObject { ModelVoicePreview.fromJson(it) },
      isBeta = json.fields["is_beta"]?.readBoolean(),
      )
    }
  }
}
