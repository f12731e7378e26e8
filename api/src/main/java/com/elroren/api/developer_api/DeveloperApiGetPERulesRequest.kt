/*
 * Carries the scene and action of a PE rules request as two plain strings, encoded and decoded
 * under keys of the same names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 数据结构体
 * @property scene 请求场景
 * @property action 请求动作
 */
data class DeveloperApiGetPERulesRequest(
    val scene: String? = null,
    val action: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
        "action" to bamValueOrNull(action),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPERulesRequest? {
            // Null input gives null, and both fields go through readString, so this mirrors
            // toJson.
            if (json == null) return null
            return DeveloperApiGetPERulesRequest(
                scene = readString(json.fields["scene"]),
                action = readString(json.fields["action"]),
            )
        }
    }
}
