/*
 * Wraps one nested config for a request that saves volcano user management info, and converts it
 * to and from a BamValue object under the single key volcano_basic_user_config.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 保存火山用户管理信息
 *
 * @property volcanoBasicUserConfig 火山账号相关配置
 */
data class PlaygroundSaveVolcanoUserManageInfoRequest(
    val volcanoBasicUserConfig: PlaygroundVolcanoBasicUserConfig? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "volcano_basic_user_config" to bamValueOrNull(volcanoBasicUserConfig)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSaveVolcanoUserManageInfoRequest? {
            // A null input gives a null request, but an object that lacks the key still gives a
            // request, whose config is whatever readObject returns for a null field.
            if (json == null) return null
            return PlaygroundSaveVolcanoUserManageInfoRequest(
                volcanoBasicUserConfig = readObject(json.fields["volcano_basic_user_config"]) { com.elroren.api.playground_api.PlaygroundVolcanoBasicUserConfig.fromJson(it) }
            )
        }
    }
}
