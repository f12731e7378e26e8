/*
 * Names the video task actions, each with its wire value, and maps a wire value back to an entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeClawGatewayVideoOperateVideoTaskAction(
    override val wireValue: BamValue,
) : BamWireEnum {
    CANCEL(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matching compares wire text, and no match yields null.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayVideoOperateVideoTaskAction? = entries.firstOrNull { entry ->
            entry.wireValue.getWireText() == value?.getWireText()
        }
    }
}
