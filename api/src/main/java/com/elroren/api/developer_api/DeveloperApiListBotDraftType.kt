/*
 * Lists bot draft categories with numeric wire values 0 to 3, and fromJson returns the first entry
 * whose wire text equals the incoming value's, so a value with the same text as NumberValue(2.0)
 * yields TeamBots.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiListBotDraftType(override val wireValue: BamValue) : BamWireEnum {
    MySpace(BamValue.NumberValue(0.0)),
    MyDrafts(BamValue.NumberValue(1.0)),
    TeamBots(BamValue.NumberValue(2.0)),
    Mine(BamValue.NumberValue(3.0));

    public companion object {
        // Matches by wire text; a null value matches nothing
        public fun fromJson(value: BamValue?): DeveloperApiListBotDraftType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
