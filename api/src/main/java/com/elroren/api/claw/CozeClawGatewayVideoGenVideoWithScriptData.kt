/*
 * Wraps the list of per-shot results from the video generation call and converts it to and from a
 * BamValue object under the snake_case key gen_video_with_script_infos. Serialization and parsing
 * hand each element to CozeClawGatewayVideoGenVideoWithScriptInfo.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeClawGatewayVideoGenVideoWithScriptData(
    val genVideoWithScriptInfos: List<CozeClawGatewayVideoGenVideoWithScriptInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "gen_video_with_script_infos" to bamValueOrNull(genVideoWithScriptInfos),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoWithScriptData? {
            if (json == null) return null
            // Each list element goes through readObject and then
            // CozeClawGatewayVideoGenVideoWithScriptInfo.fromJson, so the nested objects are
            // decoded one level at a time.
            return CozeClawGatewayVideoGenVideoWithScriptData(
                genVideoWithScriptInfos = readList(json.fields["gen_video_with_script_infos"]) { readObject(it) { value -> CozeClawGatewayVideoGenVideoWithScriptInfo.fromJson(value) } },
            )
        }
    }
}
