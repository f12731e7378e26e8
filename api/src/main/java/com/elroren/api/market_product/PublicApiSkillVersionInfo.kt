/*
 * Converts a skill's displayed version and its upgrade flag to and from a BAM object. toJson and
 * fromJson share the show_version and need_upgrade keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicApiSkillVersionInfo(
    val showVersion: String? = null,
    val needUpgrade: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_version" to bamValueOrNull(showVersion),
        "need_upgrade" to bamValueOrNull(needUpgrade),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillVersionInfo? {
            // A null object yields null, not an instance. Otherwise each property takes whatever
            // readString or readBoolean returns for its key.
            if (json == null) return null
            return PublicApiSkillVersionInfo(
                showVersion = readString(json.fields["show_version"]),
                needUpgrade = readBoolean(json.fields["need_upgrade"]),
            )
        }
    }
}
