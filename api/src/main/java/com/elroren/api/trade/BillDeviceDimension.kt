/*
 * Maps the device benefit dimension to and from its numeric wire value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 终端设备权益维度
 */
enum class BillDeviceDimension(
    override val wireValue: BamValue,
) : BamWireEnum {
    Device(BamValue.NumberValue(1.0)),
    CustomConsumer(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Values are compared by wire text, not by object, and a value matching no entry gives
         * null.
         */
        fun fromJson(value: BamValue?): BillDeviceDimension? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
