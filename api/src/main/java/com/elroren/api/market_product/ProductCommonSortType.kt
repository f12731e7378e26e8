/*
 * Lists six product sort orders with wire codes 1 through 6 and resolves a decoded value back to
 * one of them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSortType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Heat(BamValue.NumberValue(1.0)),
    Newest(BamValue.NumberValue(2.0)),
    FavoriteTime(BamValue.NumberValue(3.0)),
    Relative(BamValue.NumberValue(4.0)),
    RecommendTime(BamValue.NumberValue(5.0)),
    OpSort(BamValue.NumberValue(6.0)),
    ;

    public companion object {
        /**
         * Scans the entries in declaration order and returns the first whose wireText equals the
         * input's, or null.
         */
        public fun fromJson(value: BamValue?): ProductCommonSortType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
