/*
 * Lists the charging scenes with numeric wire codes 0 to 4 and decodes received codes back into
 * scenes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 计费场景
 */
enum class CommonChargeScene(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Token(BamValue.NumberValue(1.0)),
    Credit(BamValue.NumberValue(2.0)),
    ResourcePoint(BamValue.NumberValue(3.0)),
    StorageExpand(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * An unmatched code gives null, not Unknown, so callers must handle both cases.
         */
        fun fromJson(value: BamValue?): CommonChargeScene? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
