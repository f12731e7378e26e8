/*
 * Lists the banner styles with their numeric wire codes: Dark is 1 and Light is 2.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PublicApiBannerStyleStatus(override val wireValue: BamValue) : BamWireEnum {
    Dark(BamValue.NumberValue(1.0)),Light(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Entries are matched by comparing wireText, not by BamValue equality. A value that
         * matches no entry returns null.
         */
        fun fromJson(value: BamValue?): PublicApiBannerStyleStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
