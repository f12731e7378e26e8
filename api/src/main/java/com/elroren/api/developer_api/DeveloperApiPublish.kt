/*
 * Encodes publish state as wire number 0 or 1; fromJson picks the entry whose wire text equals the
 * input's and returns null when none match.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiPublish(override val wireValue: BamValue) : BamWireEnum {
    NoPublish(BamValue.NumberValue(0.0)),
    HadPublished(BamValue.NumberValue(1.0));
    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiPublish? {
    val valueText = value?.let(::getWireText)
    return entries.firstOrNull { getWireText(it.wireValue) == valueText }
}
    }
}
