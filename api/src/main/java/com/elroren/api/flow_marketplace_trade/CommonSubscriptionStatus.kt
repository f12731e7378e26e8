/*
 * Carries the ten subscription states between the wire numbers 0.0 to 9.0 and enum entries. The
 * entries are declared in ascending numeric order, so each ordinal equals its wire number.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscriptionStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Ordinal and wire number line up here (Init is 0, Resuming is 9); inserting an entry mid-list
     * would break that match.
     */
    Init(wireValue = BamValue.NumberValue(0.0)),
    Pending(wireValue = BamValue.NumberValue(1.0)),
    SUBSCRIBED(wireValue = BamValue.NumberValue(2.0)),
    CANCELED(wireValue = BamValue.NumberValue(3.0)),
    REVOKE(wireValue = BamValue.NumberValue(4.0)),
    Closed(wireValue = BamValue.NumberValue(5.0)),
    Expired(wireValue = BamValue.NumberValue(6.0)),
    InDebt(wireValue = BamValue.NumberValue(7.0)),
    Paused(wireValue = BamValue.NumberValue(8.0)),
    Resuming(wireValue = BamValue.NumberValue(9.0)),
    ;

    companion object {
        /**
         * Returns null when no status matches the input's text form.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionStatus? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
