/*
 * Holds an optional skill path and a synced flag and maps them to and from a JSON object keyed
 * skill_path and is_synced.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicApiDesktopSkillSyncStatus(
    val skillPath: String? = null,
    val isSynced: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_path" to bamValueOrNull(skillPath),
        "is_synced" to bamValueOrNull(isSynced),
    )

    companion object {
        // The flag is read into a Boolean?, so it can hold a third state besides true and false; a
        // null object yields no result at all.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDesktopSkillSyncStatus? = json?.let {
            PublicApiDesktopSkillSyncStatus(
                skillPath = readString(it.fields["skill_path"]),
                isSynced = readBoolean(it.fields["is_synced"]),
            )
        }
    }
}
