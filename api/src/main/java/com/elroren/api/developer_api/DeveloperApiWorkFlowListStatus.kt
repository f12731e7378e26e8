/*
 * Lists the two workflow list status filters, each bound to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiWorkFlowListStatus(override val wireValue: BamValue) : BamWireEnum {
    UnPublished(BamValue.NumberValue(1.0)),
    HadPublished(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiWorkFlowListStatus? {
            // Both sides are compared as getWireText output, so input 2.0 selects HadPublished;
            // input matching neither entry yields null.
            val wireText = value?.let(::getWireText)
            return DeveloperApiWorkFlowListStatus.entries.firstOrNull {
                getWireText(it.wireValue) == wireText
            }
        }
    }
}
