/*
 * Maps the three agent modes, review, draft and law Q&A, to wire numbers 1, 2 and 3, and decodes
 * them back.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ExpertAgentMilvType(override val wireValue: BamValue) : BamWireEnum {
    Review(BamValue.NumberValue(1.0)),
    Draft(BamValue.NumberValue(2.0)),
    LawQA(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): ExpertAgentMilvType? {
            // No entry uses 0, so 0 or any other unlisted value decodes to null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
