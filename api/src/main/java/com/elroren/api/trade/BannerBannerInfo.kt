/*
 * Converts a banner record between this typed model and the BamValue object tree. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back. Scene
 * type and user level are handed to the fromJson of BannerBannerSceneType and CommonUserLevel, and
 * the details list is read element by element. Every property is nullable and defaults to null, so
 * an instance can be built from any subset of fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Banner 信息
 */
data class BannerBannerInfo(
    /**
     * Banner ID
     */
    val bannerId: String? = null,
    /**
     * Banner 场景类型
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
     * 内容描述
     */
    val content: String? = null,
    /**
     * 权益列表
     */
    val details: List<String>? = null,
    /**
     * 图片 URL
     */
    val imageUrl: String? = null,
    /**
     * 跳转 URL
     */
    val actionUrl: String? = null,
    /**
     * 用户等级
     */
    val userLevel: CommonUserLevel? = null,
    /**
     * 资格内容
     */
    val eligibilityContent: String? = null
) : BamJsonSerializable {
    /**
     * Each key written here must match the one fromJson reads, or that field would be lost when a
     * value is written and read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "banner_id" to bamValueOrNull(bannerId),
        "scene_type" to bamValueOrNull(sceneType),
        "sub_scene" to bamValueOrNull(subScene),
        "title" to bamValueOrNull(title),
        "content" to bamValueOrNull(content),
        "details" to bamValueOrNull(details),
        "image_url" to bamValueOrNull(imageUrl),
        "action_url" to bamValueOrNull(actionUrl),
        "user_level" to bamValueOrNull(userLevel),
        "eligibility_content" to bamValueOrNull(eligibilityContent)
    )

    companion object {
        // A null input returns null instead of an instance with all fields null, so callers can
        // tell an absent object from an empty one.
        fun fromJson(json: BamValue.ObjectValue?): BannerBannerInfo? {
            if (json == null) return null
            // Each property is looked up by its wire key in json.fields; the details list is built
            // by readList, which applies readString to each element.
            return BannerBannerInfo(
                bannerId = readString(json.fields["banner_id"]),
                sceneType = BannerBannerSceneType.fromJson(json.fields["scene_type"]),
                subScene = readString(json.fields["sub_scene"]),
                title = readString(json.fields["title"]),
                content = readString(json.fields["content"]),
                details = readList(json.fields["details"]) { value ->
                                        readString(value)
                                    },
                imageUrl = readString(json.fields["image_url"]),
                actionUrl = readString(json.fields["action_url"]),
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
                eligibilityContent = readString(json.fields["eligibility_content"])
            )
        }
    }
}
