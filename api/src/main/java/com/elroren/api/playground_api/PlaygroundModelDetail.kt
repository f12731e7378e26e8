/*
 * Describes one selectable model as a snake_case JSON object that toJson writes and fromJson reads
 * back with the same keys. Its fields are names, id, icon, family, cache type and three sp flags.
 * Scalars pass through the shared read and bamValueOrNull helpers. cacheType is handed to
 * BotCommonCacheType.fromJson with the raw field value, so its decoding lives in that type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundModelDetail(
    val name: String? = null,
    val modelName: String? = null,
    val modelId: String? = null,
    val modelFamily: String? = null,
    val modelIconUrl: String? = null,
    val cacheType: BotCommonCacheType? = null,
    val spCurrentTime: Boolean? = null,
    val spAntiLeak: Boolean? = null,
    val spVoiceInfo: Boolean? = null
) : BamJsonSerializable {
    /**
     * model_family goes through the int64 number helper even though modelFamily is a String, and
     * fromJson reverses this with readInt64. The other text fields are written with
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "model_name" to bamValueOrNull(modelName),
        "model_id" to bamValueOrNull(modelId),
        "model_family" to bamInt64NumberOrNull(modelFamily),
        "model_icon_url" to bamValueOrNull(modelIconUrl),
        "cache_type" to bamValueOrNull(cacheType),
        "sp_current_time" to bamValueOrNull(spCurrentTime),
        "sp_anti_leak" to bamValueOrNull(spAntiLeak),
        "sp_voice_info" to bamValueOrNull(spVoiceInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundModelDetail? {
            // Null input returns null instead of a PlaygroundModelDetail whose fields are all
            // null.
            if (json == null) return null
            return PlaygroundModelDetail(
                name = readString(json.fields["name"]),
                modelName = readString(json.fields["model_name"]),
                modelId = readString(json.fields["model_id"]),
                modelFamily = readInt64(json.fields["model_family"]),
                modelIconUrl = readString(json.fields["model_icon_url"]),
                cacheType = BotCommonCacheType.fromJson(json.fields["cache_type"]),
                spCurrentTime = readBoolean(json.fields["sp_current_time"]),
                spAntiLeak = readBoolean(json.fields["sp_anti_leak"]),
                spVoiceInfo = readBoolean(json.fields["sp_voice_info"])
            )
        }
    }
}
