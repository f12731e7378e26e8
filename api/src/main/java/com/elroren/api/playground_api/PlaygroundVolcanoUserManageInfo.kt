/*
 * Wraps an optional basic user config under the key volcano_basic_user_config. toJson writes the
 * config and fromJson reads it back, returning null when the given object is null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundVolcanoUserManageInfo(
    val volcanoBasicUserConfig: PlaygroundVolcanoBasicUserConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volcano_basic_user_config" to volcanoBasicUserConfig.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVolcanoUserManageInfo? = json?.let {
            PlaygroundVolcanoUserManageInfo(
                volcanoBasicUserConfig = it.fields["volcano_basic_user_config"].readObject { value -> PlaygroundVolcanoBasicUserConfig.fromJson(value) },
            )
        }
    }
}
