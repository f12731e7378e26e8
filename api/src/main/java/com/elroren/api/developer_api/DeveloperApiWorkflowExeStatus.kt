/*
 * Maps four workflow execution statuses to numeric wire values 1.0 through 4.0.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiWorkflowExeStatus(override val wireValue: BamValue) : BamWireEnum {
    Running(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    Fail(BamValue.NumberValue(3.0)),
    Cancel(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches entries by wire text; a value whose wire text matches no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiWorkflowExeStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
