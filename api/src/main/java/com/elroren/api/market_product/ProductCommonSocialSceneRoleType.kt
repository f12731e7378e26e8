/*
 * Three social scene role types, Host, PresetBot and Custom, carried as numeric wire codes 1 to 3,
 * with a lookup by wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSocialSceneRoleType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Host(BamValue.NumberValue(1.0)),
    PresetBot(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Unmatched input returns null rather than throwing, so callers must handle it.
         */
        public fun fromJson(value: BamValue?): ProductCommonSocialSceneRoleType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
