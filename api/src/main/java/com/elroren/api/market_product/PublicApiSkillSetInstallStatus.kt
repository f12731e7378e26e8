/*
 * Converts a skill set's install state to and from a BAM object. toJson and the companion's
 * fromJson use the same two keys, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PublicApiSkillSetInstallStatus(
    val skillSetId: String? = null,
    val installed: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The id is written with bamInt64NumberOrNull and read with readInt64, yet stays a String in
     * Kotlin.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_set_id" to bamInt64NumberOrNull(skillSetId),
        "installed" to bamValueOrNull(installed),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillSetInstallStatus? {
            if (json == null) return null
            return PublicApiSkillSetInstallStatus(
                skillSetId = readInt64(json.fields["skill_set_id"]),
                installed = readBoolean(json.fields["installed"]),
            )
        }
    }
}
