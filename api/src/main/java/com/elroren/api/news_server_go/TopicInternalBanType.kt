/*
 * Lists the ban modes with their numeric wire values, 1 and 2, and fromJson maps a wire value back
 * to an entry.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TopicInternalBanType(override val wireValue: BamValue) : BamWireEnum {
    BANTYPEREC(BamValue.NumberValue(1.0)),
    BANTYPEALL(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): TopicInternalBanType? {
            // Both sides are compared as getWireText text, so NumberValue(2.0) selects BANTYPEALL,
            // and a value that matches no entry makes firstOrNull return null.
            return entries.firstOrNull {
                getWireText(value = it.wireValue) == value?.let { wire -> getWireText(value = wire) }
            }
        }
    }
}
