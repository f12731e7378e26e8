/*
 * Describes a request for type lists. Boolean flags choose which lists are wanted (models, voices,
 * raw models), alongside a space id, the current model id or ids, a model scene and free-form tag
 * filters. toJson and the companion fromJson map each property to the same snake_case key, so a
 * request keeps its values through a round trip as a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundGetTypeListRequest(
  val model: Boolean? = null,
  val voice: Boolean? = null,
  val rawModel: Boolean? = null,
  val spaceId: String? = null,
  val curModelId: String? = null,
  val curModelIds: List<String>? = null,
  val modelScene: PlaygroundModelScene? = null,
  val tagFilters: Map<String, BamValue>? = null,
) :
    BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "model" to bamValueOrNull(model),
        "voice" to bamValueOrNull(voice),
        "raw_model" to bamValueOrNull(rawModel),
        "space_id" to bamValueOrNull(spaceId),
        "cur_model_id" to bamValueOrNull(curModelId),
        "cur_model_ids" to bamValueOrNull(curModelIds),
        "model_scene" to bamValueOrNull(modelScene),
        "tag_filters" to bamValueOrNull(tagFilters),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetTypeListRequest? {
      if (json == null) {
        return null
      }
      // modelScene is given the raw field value, which is null when the key is absent, instead of
      // going through readObject. tagFilters stays an untyped map of BamValue from readJsonObject,
      // so its entries are not checked here.
      return PlaygroundGetTypeListRequest(
          model =
              readBoolean(json.fields["model"]),
          voice =
              readBoolean(json.fields["voice"]),
          rawModel =
              readBoolean(json.fields["raw_model"]),
          spaceId =
              readString(json.fields["space_id"]),
          curModelId =
              readString(json.fields["cur_model_id"]),
          curModelIds =
              readList(json.fields["cur_model_ids"]) { value -> readString(value) },
          modelScene = PlaygroundModelScene.fromJson(json.fields["model_scene"]),
          tagFilters =
              readJsonObject(json.fields["tag_filters"]),
      )
    }
  }
}
