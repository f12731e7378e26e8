/*
 * Holds avatar details returned by the playground API: a bot_info string plus two free-form JSON
 * objects. The objects are kept as maps of raw BamValue, so their inner keys are neither typed nor
 * checked here. toJson and fromJson use the same snake_case keys in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DouyinFenshenGetDouyinAvatarInfoData(
    val botInfo: String? = null,
    val modelInfo: Map<String, BamValue>? = null,
    val modelDesc: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "bot_info" to bamValueOrNull(botInfo),
            "model_info" to bamValueOrNull(modelInfo),
            "model_desc" to bamValueOrNull(modelDesc),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouyinAvatarInfoData? {
            if (json == null) return null
            return DouyinFenshenGetDouyinAvatarInfoData(
                    botInfo = readString(json.fields["bot_info"]),
                    modelInfo = readJsonObject(json.fields["model_info"]),
                    modelDesc = readJsonObject(json.fields["model_desc"]),
            )
        }
    }
}
