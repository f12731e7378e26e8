/*
 * Lists the three task kinds with numeric wire values 1 to 3, which the type field of
 * ExpertAgentMilvConfig is matched against.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentMilvTaskType(override val wireValue: BamValue) : BamWireEnum {
    Review(BamValue.NumberValue(1.0)),
    Draft(BamValue.NumberValue(2.0)),
    LawQA(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's, or null when none does.
         */
        fun fromJson(value: BamValue?): ExpertAgentMilvTaskType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
