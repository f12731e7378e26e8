/*
 * Holds the extra data attached to a skill set and converts it to and from the BamValue tree, with
 * toJson and fromJson using the same snake_case keys. Its skillProducts list nests
 * PublicApiSkillProductInfo records, which serialize and parse themselves.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSkillSetExtra(
    val skillProducts: kotlin.collections.List<PublicApiSkillProductInfo>? = null,
    val installerCount: kotlin.Double? = null,
    val extraDesc: kotlin.String? = null,
    val containsPaidSkill: kotlin.Boolean? = null,
    val currentAgentIsInstalled: kotlin.Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_products" to bamValueOrNull(skillProducts),
        "installer_count" to bamValueOrNull(installerCount),
        "extra_desc" to bamValueOrNull(extraDesc),
        "contains_paid_skill" to bamValueOrNull(containsPaidSkill),
        "current_agent_is_installed" to bamValueOrNull(currentAgentIsInstalled)
    )

    companion object {
        // Null input returns null, and a missing key passes null to its reader. Each
        // skill_products element is read as an object and then parsed by
        // PublicApiSkillProductInfo.fromJson. installer_count is read with readDouble, so the
        // count is held as a floating-point number.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillSetExtra? {
            if (json == null) return null
            return PublicApiSkillSetExtra(
                skillProducts = readList(json.fields["skill_products"]) { readObject(it) { obj -> PublicApiSkillProductInfo.fromJson(obj) } },
                installerCount = readDouble(json.fields["installer_count"]),
                extraDesc = readString(json.fields["extra_desc"]),
                containsPaidSkill = readBoolean(json.fields["contains_paid_skill"]),
                currentAgentIsInstalled = readBoolean(json.fields["current_agent_is_installed"])
            )
        }
    }
}
