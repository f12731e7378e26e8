/*
 * Maps the four video resource kinds to numeric wire values, and resolves an incoming BamValue
 * back to its kind by comparing wireText.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeClawGatewayVideoVideoResType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Role(BamValue.NumberValue(1.0)),
    Video(BamValue.NumberValue(2.0)),
    Image(BamValue.NumberValue(3.0)),
    Audio(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Returns null when no entry's wireText matches.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayVideoVideoResType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
