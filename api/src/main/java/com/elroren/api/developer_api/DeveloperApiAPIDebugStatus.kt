package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Each entry carries a numeric wire value, and fromJson returns null for any value that matches no
 * entry.
 */
public enum class DeveloperApiAPIDebugStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    DebugWaiting(BamValue.NumberValue(0.0)),
    DebugPassed(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        // Matches by wire text so that a null value only matches an entry whose wire text is null
        public fun fromJson(value: BamValue?): DeveloperApiAPIDebugStatus? =
            DeveloperApiAPIDebugStatus.entries.firstOrNull { descriptor -> descriptor.wireValue.getWireText() == value?.getWireText() }
    }
}
