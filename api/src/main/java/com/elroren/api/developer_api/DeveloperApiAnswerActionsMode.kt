/*
 * Lists the two answer-actions modes, each tied to a numeric wire value, as Default = 1 and
 * Customize = 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAnswerActionsMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    Default(BamValue.NumberValue(1.0)),
    Customize(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches on wire text, so NumberValue(2.0) gives Customize. A value that no entry matches
         * gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiAnswerActionsMode? {
            val wire = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
