/*
 * Holds a plan's status, a need_confirm flag and a terminate type. The two enum-typed fields are
 * decoded through their own fromJson companions instead of the generic readers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class LttPlanMeta(
    val status: LttPlanStatus? = null,
    val needConfirm: Boolean? = null,
    val terminateType: LttTerminateType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LttPlanMeta? {
            if (json == null) return null
            return LttPlanMeta(
                status = LttPlanStatus.fromJson(json.fields["status"]),
                needConfirm = readBoolean(json.fields["need_confirm"]),
                terminateType = LttTerminateType.fromJson(json.fields["terminate_type"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "status" to bamValueOrNull(status),
            "need_confirm" to bamValueOrNull(needConfirm),
            "terminate_type" to bamValueOrNull(terminateType),
        )
    }
}
