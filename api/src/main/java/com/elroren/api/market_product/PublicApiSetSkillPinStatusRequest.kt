/*
 * Converts a request that sets a skill's pin status to and from a BamValue object keyed by
 * skill_id and pin_status.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiSetSkillPinStatusRequest(
    val skillId: String? = null,
    val pinStatus: PublicApiPinStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "pin_status" to bamValueOrNull(pinStatus),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSkillPinStatusRequest? {
            val fields = json ?: return null
            return PublicApiSetSkillPinStatusRequest(
                skillId = readInt64(fields.fields["skill_id"]),
                pinStatus = PublicApiPinStatus.fromJson(fields.fields["pin_status"]),
            )
        }
    }
}
