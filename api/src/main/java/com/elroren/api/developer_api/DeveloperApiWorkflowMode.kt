/*
 * Maps the two workflow modes to the numeric wire values 0 and 1, and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiWorkflowMode(override val wireValue: BamValue) : BamWireEnum {
    Workflow(BamValue.NumberValue(0.0)),
    Imageflow(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches entries by wireText, and input that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiWorkflowMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
