/*
 * Carries a request to update diff mode for a target, given by type and id, along with the new
 * diff mode info and two flags for exiting with save or with discard. toJson and fromJson map each
 * property to a snake_case key. The target type goes through its enum lookup, and the info goes
 * through its own fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * MethodStruct_UpdateDiffModeInfoRequest
 *
 */
data class MethodStructUpdateDiffModeInfoRequest(
    val targetType: MethodStructDiffModeTargetType? = null,
    val targetId: String? = null,
    val diffModeInfo: MethodStructDiffModeInfo? = null,
    val exitAndSave: Boolean? = null,
    val exitAndDiscard: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_type" to bamValueOrNull(targetType),
        "target_id" to bamValueOrNull(targetId),
        "diff_mode_info" to bamValueOrNull(diffModeInfo),
        "exit_and_save" to bamValueOrNull(exitAndSave),
        "exit_and_discard" to bamValueOrNull(exitAndDiscard),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructUpdateDiffModeInfoRequest? {
            if (json == null) return null
            // Arguments follow constructor order. The two Boolean flags sit side by side, so
            // swapping them would mix up save and discard without any type error.
            return MethodStructUpdateDiffModeInfoRequest(
                MethodStructDiffModeTargetType.fromJson(json.fields["target_type"]),
                readString(json.fields["target_id"]),
                readObject<MethodStructDiffModeInfo>(json.fields["diff_mode_info"]) { MethodStructDiffModeInfo.fromJson(it) },
                readBoolean(json.fields["exit_and_save"]),
                readBoolean(json.fields["exit_and_discard"]),
            )
        }
    }
}
