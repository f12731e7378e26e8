/*
 * Holds the optional list of skill sets under "skill_sets", read from and written to a BamValue
 * object, and serves as the data part of the skill-set listing response.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiListSkillSetsData(
    val skillSets: List<AdminApiSkillSet>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "skill_sets" to bamValueOrNull(skillSets)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListSkillSetsData? {
            if (json == null) return null
            return AdminApiListSkillSetsData(
                skillSets = readList(json.fields["skill_sets"]) { readObject(it) { v -> AdminApiSkillSet.fromJson(v) } }
            )
        }
    }
}
