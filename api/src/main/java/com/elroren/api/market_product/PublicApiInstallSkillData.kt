/*
 * Holds the data part of an install-skill reply: a list of enable conflicts and a flag for the
 * enabled-skill limit. toJson and fromJson share the snake_case keys, and
 * PublicApiInstallSkillResponse.fromJson reaches this class through its data field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicApiInstallSkillData(
    val conflicts: List<PublicApiSkillEnableConflict>? = null,
    val reachMaxEnabledLimit: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conflicts" to bamValueOrNull(conflicts),
        "reach_max_enabled_limit" to bamValueOrNull(reachMaxEnabledLimit)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallSkillData? {
            if (json == null) {
                return null
            }
            return PublicApiInstallSkillData(
                conflicts = readList(json.fields["conflicts"]) { value ->
                    readObject(value) { nested -> PublicApiSkillEnableConflict.fromJson(nested) }
                },
                reachMaxEnabledLimit = readBoolean(json.fields["reach_max_enabled_limit"])
            )
        }
    }
}
