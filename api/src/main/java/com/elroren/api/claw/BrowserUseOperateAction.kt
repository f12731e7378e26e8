/*
 * Two browser-use operate actions, each tied to a numeric wire value: Resume is 1.0 and Terminate
 * is 2.0.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BrowserUseOperateAction(override val wireValue: BamValue) : BamWireEnum {
    Resume(BamValue.NumberValue(1.0)),
    Terminate(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares getWireText of both sides, so NumberValue(2.0) returns Terminate; input
         * matching no entry returns null.
         */
        fun fromJson(value: BamValue?): BrowserUseOperateAction? = entries.firstOrNull { entry ->
            entry.wireValue.getWireText() == value?.getWireText()
        }
    }
}
