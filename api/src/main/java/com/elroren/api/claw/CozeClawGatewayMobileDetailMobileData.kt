/*
 * Holds the result of a mobile detail query, one optional mobile item, and converts it to and from
 * a JSON object under the mobile key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeClawGatewayMobileDetailMobileData(
    val mobile: CommonMobileMobileItem? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile" to bamValueOrNull(mobile),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileDetailMobileData? =
            json?.let {
                // Parsing the item is delegated to CommonMobileMobileItem.fromJson through
                // readObject, so the item's field rules are defined there.
                CozeClawGatewayMobileDetailMobileData(
                    mobile = json.fields["mobile"].readObject { CommonMobileMobileItem.fromJson(it) },
                )
            }
    }
}
