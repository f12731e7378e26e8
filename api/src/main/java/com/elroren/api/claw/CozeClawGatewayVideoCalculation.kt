/*
 * Models a credit amount and its unit as two strings and converts them to and from a BamValue
 * object under the keys credit and unit. fromJson returns null when given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeClawGatewayVideoCalculation(
    val credit: String? = null,
    val unit: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit" to bamValueOrNull(credit),
        "unit" to bamValueOrNull(unit),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCalculation? = json?.let { value ->
            CozeClawGatewayVideoCalculation(
                credit = readString(value.fields["credit"]),
                unit = readString(value.fields["unit"]),
            )
        }
    }
}
