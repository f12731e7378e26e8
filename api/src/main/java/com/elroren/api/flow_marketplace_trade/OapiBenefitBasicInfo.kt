/*
 * Converts one user level between OapiBenefitBasicInfo and a BamValue object, using the key
 * user_level in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OapiBenefitBasicInfo(
    val userLevel: String? = null,
) : BamJsonSerializable {
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to bamValueOrNull(userLevel),
    )

    public companion object {
        // A null input object gives null; otherwise the field lookup result is passed to
        // readString as is.
        public fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBasicInfo? = json?.let {
            OapiBenefitBasicInfo(
                userLevel = readString(it.fields["user_level"]),
            )
        }
    }
}
