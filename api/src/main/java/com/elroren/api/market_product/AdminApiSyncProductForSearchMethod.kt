/*
 * Lists the two search sync methods, each tied to a numeric wire value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AdminApiSyncProductForSearchMethod(
    override val wireValue: BamValue,
) : BamWireEnum {
    Delete(BamValue.NumberValue(3.0)),
    Upsert(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Matching compares wireText rather than BamValue equality, and a value that matches
         * neither entry gives null.
         */
        fun fromJson(value: BamValue?): AdminApiSyncProductForSearchMethod? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
