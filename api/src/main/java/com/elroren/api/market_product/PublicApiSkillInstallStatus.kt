/*
 * Carries whether one skill is installed and converts it to and from a BamValue object under the
 * keys skill_id and installed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PublicApiSkillInstallStatus(
    val skillId: String? = null,
    val installed: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // skillId is held as a String, but it is written with bamInt64NumberOrNull and read back
        // with readInt64, so both directions treat the ID as a 64-bit number.
        return bamObject(
            "skill_id" to bamInt64NumberOrNull(skillId),
            "installed" to bamValueOrNull(installed)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillInstallStatus? {
            return json?.let {
                PublicApiSkillInstallStatus(
                    skillId = readInt64(it.fields["skill_id"]),
                    installed = readBoolean(it.fields["installed"])
                )
            }
        }
    }
}
