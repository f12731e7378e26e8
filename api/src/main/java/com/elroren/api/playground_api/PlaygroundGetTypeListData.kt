/*
 * Carries the payload of a type-list reply: model lists, voice types, a raw model list, model show
 * families and a default model id. toJson writes each property under a snake_case key, and the
 * companion fromJson reads the same keys back, decoding each list element as an object through
 * that element type's own fromJson. PlaygroundGetTypeListResponse decodes this class from its data
 * field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetTypeListData(
  val modelList: List<ModelModel>? = null,
  val voiceList: List<PlaygroundVoiceType>? = null,
  val rawModelList: List<ModelModel>? = null,
  val modelShowFamilyList: List<ModelModelShowFamily>? = null,
  val defaultModelId: String? = null,
) :
    BamJsonSerializable {
  /**
   * Null properties go through bamValueOrNull. defaultModelId is held as a String but written with
   * the int64 helper and read back with readInt64, so both sides must use the same key and the
   * same numeric encoding.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "model_list" to bamValueOrNull(modelList),
        "voice_list" to bamValueOrNull(voiceList),
        "raw_model_list" to bamValueOrNull(rawModelList),
        "model_show_family_list" to bamValueOrNull(modelShowFamilyList),
        "default_model_id" to bamInt64NumberOrNull(defaultModelId),
    )
  }

  companion object {
    /**
     * A null object yields null, not an instance with every field null.
     */
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetTypeListData? {
      if (json == null) {
        return null
      }
      return PlaygroundGetTypeListData(
          modelList =
              readList(json.fields["model_list"]) { value -> readObject(value) { ModelModel.fromJson(it) } },
          voiceList =
              readList(json.fields["voice_list"]) { value -> readObject(value) { PlaygroundVoiceType.fromJson(it) } },
          rawModelList =
              readList(json.fields["raw_model_list"]) { value -> readObject(value) { ModelModel.fromJson(it) } },
          modelShowFamilyList = readList(json.fields["model_show_family_list"]) { value -> readObject(value) { ModelModelShowFamily.fromJson(it) } },
          defaultModelId =
              readInt64(json.fields["default_model_id"]),
      )
    }
  }
}
