package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPromptOptimizeType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * The only entry. Its wire value is the number 1.
     */
    MARKDOWN(BamValue.NumberValue(1.0));

    companion object {
        // Matches an entry by the wire text of its value
        fun fromJson(value: BamValue?): DeveloperApiPromptOptimizeType? = entries.firstOrNull {
            // Input whose text matches no entry yields null.
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
