/*
 * Maps a request that sets a skill's enable status between its Kotlin form and a BamValue object
 * with snake_case keys. toJson writes each property under its key, and fromJson reads the same
 * keys back. A key renamed in one method must be renamed in the other, or the round trip breaks.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PublicApiSetSkillEnableStatusRequest(
    val skillId: String? = null,
    val status: ProductCommonSkillEnableStatus? = null,
    val needReplace: Boolean? = null,
    val skipCheckConflict: Boolean? = null,
    val agentId: String? = null,
) : BamJsonSerializable {
    /**
     * skillId and agentId are held as Strings, but both go through the int64 helpers in each
     * direction, unlike the other fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "status" to bamValueOrNull(status),
        "need_replace" to bamValueOrNull(needReplace),
        "skip_check_conflict" to bamValueOrNull(skipCheckConflict),
        "agent_id" to bamInt64NumberOrNull(agentId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSkillEnableStatusRequest? {
            val fields = json ?: return null
            return PublicApiSetSkillEnableStatusRequest(
                skillId = readInt64(fields.fields["skill_id"]),
                status = ProductCommonSkillEnableStatus.fromJson(fields.fields["status"]),
                needReplace = readBoolean(fields.fields["need_replace"]),
                skipCheckConflict = readBoolean(fields.fields["skip_check_conflict"]),
                agentId = readInt64(fields.fields["agent_id"]),
            )
        }
    }
}
