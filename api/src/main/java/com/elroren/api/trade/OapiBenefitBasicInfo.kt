/*
 * Holds the benefit user level and converts it to and from a BamValue object, storing the property
 * userLevel under the snake_case key user_level in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Basic benefit information.
 *
 * @property userLevel User level.
 */
data class OapiBenefitBasicInfo(
    val userLevel: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to bamValueOrNull(userLevel),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBasicInfo? {
            // Null input gives null, not an empty instance.
            if (json == null) return null
            return OapiBenefitBasicInfo(
                userLevel = readString(json.fields["user_level"]),
            )
        }
    }
}
