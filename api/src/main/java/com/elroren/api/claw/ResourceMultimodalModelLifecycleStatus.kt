/*
 * Lists a model's lifecycle states, each carried on the wire as a number.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceMultimodalModelLifecycleStatus(override val wireValue: BamValue) : BamWireEnum {
    ACTIVE(BamValue.NumberValue(1.0)),
    DEPRECATED(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches entries by wire text, so a value whose text equals that of 2.0 gives DEPRECATED;
         * no match gives null.
         */
        fun fromJson(value: BamValue?): ResourceMultimodalModelLifecycleStatus? = ResourceMultimodalModelLifecycleStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
