/*
 * Groups the install status of an agent's individual skills and of its skill sets as two lists,
 * serialized under "skills" and "skill_sets".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiAgentSkillInstallStatus(
    val skills: List<PublicApiSkillInstallStatus>? = null,
    val skillSets: List<PublicApiSkillSetInstallStatus>? = null,
) : BamJsonSerializable {

    /**
     * On write, each list is handed whole to bamValueOrNull as a list of element objects. Reading
     * instead parses each element through its own type's fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skills" to skills.bamValueOrNull(),
        "skill_sets" to skillSets.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiAgentSkillInstallStatus? {
            if (json == null) return null
            // Reading nests two helpers: readList walks the array, and readObject passes each
            // element to the fromJson of the matching element type.
            return PublicApiAgentSkillInstallStatus(
                skills = (json.fields["skills"]).readList { element -> element.readObject { obj -> PublicApiSkillInstallStatus.fromJson(obj) } },
                skillSets = (json.fields["skill_sets"]).readList { element -> element.readObject { obj -> PublicApiSkillSetInstallStatus.fromJson(obj) } },
            )
        }
    }
}
