/*
 * Holds one banner's display data and converts it to and from the JSON value tree. toJson writes
 * each property under its snake_case key and fromJson reads the same keys back, handing the scene
 * type and user level to their own parsers, so both methods must use the same key names for a
 * round trip to keep its values.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a banner can be built from a partial
 * payload.
 */
data class BannerBannerInfo(
    /**
     * banner_id
     */
    val bannerId: String? = null,
    /**
     * 场景类型
     */
    val sceneType: BannerBannerSceneType? = null,
    /**
     * 子场景
     */
    val subScene: String? = null,
    /**
     * 标题
     */
    val title: String? = null,
    /**
     * 内容
     */
    val content: String? = null,
    /**
     * 内容详情列表
     */
    val details: List<String>? = null,
    /**
     * banner图
     */
    val imageUrl: String? = null,
    /**
     * 落地页
     */
    val actionUrl: String? = null,
    /**
     * 用户等级
     */
    val userLevel: CommonUserLevel? = null,
    /**
     * 限制描述
     */
    val eligibilityContent: String? = null,
) : BamJsonSerializable {
  /**
   * The map keys are the wire names rather than the Kotlin names, for example imageUrl is written
   * as image_url.
   */
  override fun toJson(): ObjectValue =
      bamObject(
          "banner_id" to bamValueOrNull(bannerId),
          "scene_type" to bamValueOrNull(sceneType),
          "sub_scene" to bamValueOrNull(subScene),
          "title" to bamValueOrNull(title),
          "content" to bamValueOrNull(content),
          "details" to bamValueOrNull(details),
          "image_url" to bamValueOrNull(imageUrl),
          "action_url" to bamValueOrNull(actionUrl),
          "user_level" to bamValueOrNull(userLevel),
          "eligibility_content" to bamValueOrNull(eligibilityContent),
      )

  companion object {
    // A null object gives a null result rather than an empty banner; otherwise each field is read
    // on its own, and details is built by reading each list element as a string.
    fun fromJson(`data`: ObjectValue?): BannerBannerInfo? =
        `data`?.let {
          BannerBannerInfo(
              bannerId = readString(it.fields["banner_id"]),
              sceneType = BannerBannerSceneType.fromJson(it.fields["scene_type"]),
              subScene = readString(it.fields["sub_scene"]),
              title = readString(it.fields["title"]),
              content = readString(it.fields["content"]),
              details = readList(it.fields["details"]) { item ->
                readString(item) }, imageUrl =
              readString(it.fields["image_url"]), actionUrl =
              readString(it.fields["action_url"]),
              userLevel = CommonUserLevel.fromJson(it.fields["user_level"]),
              eligibilityContent =
                  readString(it.fields["eligibility_content"]),
          )
        }
  }
}
