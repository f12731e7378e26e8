/*
 * Ties each conversation kind to a numeric wire value and resolves incoming values back to an
 * entry.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ConversationKindType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Agent(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0)),
    Code(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Compares wire text, not raw values; input that matches no entry gives null.
         */
        public fun fromJson(value: BamValue?): ConversationKindType? = entries.firstOrNull { candidate ->
            getWireText(candidate.wireValue) == value?.let { getWireText(it) }
        }
    }
}
