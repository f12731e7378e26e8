/*
 * Converts PublicApiSetSkillEnableStatusData between a Bam JSON object and a data class. It holds
 * a list of conflicts and a flag for reaching the maximum enabled limit. fromJson parses each
 * conflict through PublicApiSkillEnableConflict.fromJson, and toJson writes both fields under the
 * same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSetSkillEnableStatusData(
    val conflicts: List<PublicApiSkillEnableConflict>? = null,
    val reachMaxEnabledLimit: Boolean? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSkillEnableStatusData? {
            if (json == null) return null
            return PublicApiSetSkillEnableStatusData(
                conflicts = readList(json.fields["conflicts"]) { value -> readObject(value) { PublicApiSkillEnableConflict.fromJson(it) } },
                reachMaxEnabledLimit = readBoolean(json.fields["reach_max_enabled_limit"])
            )
        }
    }

    /**
     * conflicts is handed to bamValueOrNull as a whole list and is not converted entry by entry
     * here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conflicts" to bamValueOrNull(conflicts),
        "reach_max_enabled_limit" to bamValueOrNull(reachMaxEnabledLimit)
    )
}
