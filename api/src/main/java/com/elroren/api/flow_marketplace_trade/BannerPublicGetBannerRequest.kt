/*
 * Holds the parameters of a banner lookup, which are scene type, sub-scene and source, and
 * converts them to and from the JSON value tree using the same three keys in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BannerPublicGetBannerRequest(
    /**
     * 场景类型
     */
    val sceneType: BannerBannerSceneType? = null,
    /**
     * 子场景
     */
    val subScene: String? = null,
    /**
     * 来源
     */
    val source: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "scene_type" to bamValueOrNull(sceneType),
          "sub_scene" to bamValueOrNull(subScene),
          "source" to bamValueOrNull(source),
      )

  companion object {
    // Returns null only when the object is null, and a scene_type that matches no entry becomes a
    // null sceneType instead of failing the whole request.
    fun fromJson(`data`: ObjectValue?): BannerPublicGetBannerRequest? =
        `data`?.let {
          BannerPublicGetBannerRequest(
              sceneType = BannerBannerSceneType.fromJson(it.fields["scene_type"]),
              subScene = readString(it.fields["sub_scene"]),
              source = readString(it.fields["source"]),
          )
        }
  }
}
