/*
 * Groups the role, item, scene and other material details with a generation task id and status,
 * mapping each camelCase property to a snake_case JSON key. toJson and fromJson walk the same six
 * keys in the same order, and each nested details object is built by its own type's fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoSchemaMaterialDetails(
  val roleDetails: VideoSchemaRoleDetails? = null,
  val itemDetails: VideoSchemaItemDetails? = null,
  val sceneDetails: VideoSchemaSceneDetails? = null,
  val otherDetails: VideoSchemaOtherDetails? = null,
  val genResourceTaskId: String? = null,
  val genResourceStatus: String? = null,
) : BamJsonSerializable {

  /**
   * gen_resource_status is written with bamInt64NumberOrNull rather than bamValueOrNull, which
   * matches the readInt64 call used for it in fromJson, while the property itself stays a String.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "role_details" to bamValueOrNull(roleDetails),
    "item_details" to bamValueOrNull(itemDetails),
    "scene_details" to bamValueOrNull(sceneDetails),
    "other_details" to bamValueOrNull(otherDetails),
    "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
    "gen_resource_status" to bamInt64NumberOrNull(genResourceStatus),
  )

  companion object {
    // Returns null only when json is null; a non-null object always gives an instance, and each
    // field is filled from its own key independently of the others.
    fun fromJson(json: BamValue.ObjectValue?): VideoSchemaMaterialDetails? {
      if (json == null) return null
      return VideoSchemaMaterialDetails(
        roleDetails = readObject(json.fields["role_details"]) { value -> VideoSchemaRoleDetails.fromJson(value) },
        itemDetails = readObject(json.fields["item_details"]) { value -> VideoSchemaItemDetails.fromJson(value) },
        sceneDetails = readObject(json.fields["scene_details"]) { value -> VideoSchemaSceneDetails.fromJson(value) },
        otherDetails = readObject(json.fields["other_details"]) { value -> VideoSchemaOtherDetails.fromJson(value) },
        genResourceTaskId = readString(json.fields["gen_resource_task_id"]),
        genResourceStatus = readInt64(json.fields["gen_resource_status"]),
      )
    }
  }
}
