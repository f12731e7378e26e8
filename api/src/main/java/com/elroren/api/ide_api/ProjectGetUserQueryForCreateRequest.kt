/*
 * Request for fetching a user's query by cookie, query id and scene, mapped to and from a BAM
 * object. toJson writes each property under a fixed key, and the companion fromJson reads the same
 * keys back, so the two key lists must change together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取用户query信息请求
 *
 * @property scene 场景 1-coze space, 2-火山方舟
 */
data class ProjectGetUserQueryForCreateRequest(
    
    val cookie: kotlin.String? = null,
    
    val queryId: kotlin.String? = null,
    /**
     * 场景 1-coze space, 2-火山方舟
     */
    val scene: ProjectGetUserQueryScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Cookie" to cookie.bamValueOrNull(),
        "query_id" to queryId.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateRequest? {
            if (json == null) return null
            return ProjectGetUserQueryForCreateRequest(
                cookie = readString(json.fields["Cookie"]),
                queryId = readString(json.fields["query_id"]),
                scene = ProjectGetUserQueryScene.fromJson(json.fields["scene"]),
            )
        }
    }
}
