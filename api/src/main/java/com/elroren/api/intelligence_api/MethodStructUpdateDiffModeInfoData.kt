/*
 * Wraps a single diff mode info object and maps it to and from a BamValue object under the
 * diff_mode_info key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * MethodStruct_UpdateDiffModeInfoData
 *
 */
data class MethodStructUpdateDiffModeInfoData(
    val diffModeInfo: MethodStructDiffModeInfo? = null
) : BamJsonSerializable {
    /**
     * This key must stay the same as the one fromJson reads, so both change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "diff_mode_info" to bamValueOrNull(diffModeInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructUpdateDiffModeInfoData? {
            // A null object gives null rather than an instance.
            if (json == null) return null
            return MethodStructUpdateDiffModeInfoData(
                readObject<MethodStructDiffModeInfo>(json.fields["diff_mode_info"]) { MethodStructDiffModeInfo.fromJson(it) },
            )
        }
    }
}
