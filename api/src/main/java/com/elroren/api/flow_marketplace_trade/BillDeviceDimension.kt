/*
 * Maps the device-dimension wire numbers 1 and 2 to enum constants.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * <p>终端，按设备或自定义消费者id统计，默认按设备</p>
 */
enum class BillDeviceDimension(override val wireValue: BamValue) : BamWireEnum {
    /**
     * <p>按设备id统计</p>
     */
    Device(BamValue.NumberValue(1.0)),
    /**
     * <p>按自定义的消费者id统计</p>
     */
    CustomConsumer(BamValue.NumberValue(2.0)),
    ;
    companion object {
        /**
         * Matches by comparing getWireText output rather than raw BamValue equality, so a value
         * whose text matches neither constant gives null.
         */
        fun fromJson(value: BamValue?): BillDeviceDimension? = entries.find { getWireText(it.wireValue) == value?.let { value -> getWireText(value) }}
    }
}
