/*
 * Request model for querying a banner by scene type, sub-scene and source. toJson and the
 * companion fromJson use the same three snake_case keys. Scene type goes through
 * BannerBannerSceneType.fromJson, and the other two fields are read as strings.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 查询 Banner 请求
 */
data class BannerPublicGetBannerRequest(
    /**
     * Banner 场景类型
     */
    val sceneType: BannerBannerSceneType? = null,
    /**
     * 子场景
     */
    val subScene: String? = null,
    /**
     * 来源
     */
    val source: String? = null
) : BamJsonSerializable {
    /**
     * Keys must stay in step with fromJson below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene_type" to bamValueOrNull(sceneType),
        "sub_scene" to bamValueOrNull(subScene),
        "source" to bamValueOrNull(source)
    )

    companion object {
        // A null object gives a null request, not one with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): BannerPublicGetBannerRequest? {
            if (json == null) return null
            return BannerPublicGetBannerRequest(
                sceneType = BannerBannerSceneType.fromJson(json.fields["scene_type"]),
                subScene = readString(json.fields["sub_scene"]),
                source = readString(json.fields["source"])
            )
        }
    }
}
