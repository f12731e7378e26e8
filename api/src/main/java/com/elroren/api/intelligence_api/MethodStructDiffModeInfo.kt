/*
 * Bundles a diff mode with two configs, A and B, plus create and update times, and converts the
 * whole to and from a JSON object. Decoding goes through MethodStructDiffMode.fromJson and
 * MethodStructDiffModeConfig.fromJson, which in turn reaches BotCommonModelInfo.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class MethodStructDiffModeInfo(
    val diffMode: MethodStructDiffMode? = null,
    val diffModeConfigA: MethodStructDiffModeConfig? = null,
    val diffModeConfigB: MethodStructDiffModeConfig? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
): BamJsonSerializable {
    /**
     * Although the times are Kotlin Strings, they are written with bamInt64NumberOrNull, the same
     * way MethodStructAuthData writes resId.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("diff_mode" to bamValueOrNull(diffMode), "diff_mode_config_a" to bamValueOrNull(diffModeConfigA), "diff_mode_config_b" to bamValueOrNull(diffModeConfigB), "create_time" to bamInt64NumberOrNull(createTime), "update_time" to bamInt64NumberOrNull(updateTime))

    companion object {
        // A null object gives null. An unknown diff_mode number leaves diffMode null while the
        // other fields are still read.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructDiffModeInfo? = if (json == null) null else MethodStructDiffModeInfo(
            diffMode = MethodStructDiffMode.fromJson(json.fields["diff_mode"]),
            diffModeConfigA = readObject(json.fields["diff_mode_config_a"]) { MethodStructDiffModeConfig.fromJson(it) },
            diffModeConfigB = readObject(json.fields["diff_mode_config_b"]) { MethodStructDiffModeConfig.fromJson(it) },
            createTime = readInt64(json.fields["create_time"]),
            updateTime = readInt64(json.fields["update_time"]),
        )
    }
}
