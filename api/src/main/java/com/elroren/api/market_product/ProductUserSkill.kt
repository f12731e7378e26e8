/*
 * Maps a skill entry to and from a BamValue object. The entry holds a numeric ID, a display name,
 * a description and two flags. fromJson reads exactly the five keys that toJson writes, so
 * renaming a key means editing both methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * skillID is a String but is written through bamInt64NumberOrNull and read through readInt64,
 * unlike showName and showDescription, which use the plain string path.
 */
data class ProductUserSkill(
    val skillID: String? = null,
    val showName: String? = null,
    val showDescription: String? = null,
    val isPaid: Boolean? = null,
    val skillNeedAuth: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SkillID" to bamInt64NumberOrNull(skillID),
        "ShowName" to bamValueOrNull(showName),
        "ShowDescription" to bamValueOrNull(showDescription),
        "IsPaid" to bamValueOrNull(isPaid),
        "SkillNeedAuth" to bamValueOrNull(skillNeedAuth)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductUserSkill? {
            // Returns null only for a null object. Otherwise every property is taken from its own
            // key, and all are nullable.
            if (json == null) return null
            return ProductUserSkill(
                skillID = readInt64(json.fields["SkillID"]),
                showName = readString(json.fields["ShowName"]),
                showDescription = readString(json.fields["ShowDescription"]),
                isPaid = readBoolean(json.fields["IsPaid"]),
                skillNeedAuth = readBoolean(json.fields["SkillNeedAuth"])
            )
        }
    }
}
