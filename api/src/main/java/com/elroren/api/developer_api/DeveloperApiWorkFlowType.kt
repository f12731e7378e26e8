/*
 * Maps each workflow type to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Workflow types.
 */
enum class DeveloperApiWorkFlowType(
    override val wireValue: BamValue,
) : BamWireEnum {
    User(BamValue.NumberValue(0.0)),
    GuanFang(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches entries by comparing wire text, so NumberValue(1.0) resolves to GuanFang. A
         * value that matches no entry returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiWorkFlowType? = DeveloperApiWorkFlowType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
