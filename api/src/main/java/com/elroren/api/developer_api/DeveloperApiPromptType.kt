/*
 * Maps prompt kinds to numeric wire values and resolves incoming values to an entry by comparing
 * wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiPromptType(override val wireValue: BamValue) : BamWireEnum {
    SYSTEM(BamValue.NumberValue(1.0)),
    USERPREFIX(BamValue.NumberValue(2.0)),
    USERSUFFIX(BamValue.NumberValue(3.0));
    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiPromptType? {
    // Example: a value whose wire text equals that of 2.0 gives USERPREFIX; when no entry matches,
    // the result is null.
    val valueText = value?.let(::getWireText)
    return entries.firstOrNull { getWireText(it.wireValue) == valueText }
}
    }
}
