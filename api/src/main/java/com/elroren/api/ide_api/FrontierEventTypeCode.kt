/*
 * Enumerates event kinds by wire number: ONLINE is 0.0, OFFLINE is 1.0 and TOUCH is 2.0.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("EnumEntryName")
enum class FrontierEventTypeCode(override val wireValue: BamValue) : BamWireEnum {
    ONLINE(BamValue.NumberValue(0.0)),
    OFFLINE(BamValue.NumberValue(1.0)),
    TOUCH(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Entries are matched by the getWireText text of their wire value, and the result is null
         * when none matches.
         */
        fun fromJson(value: BamValue?): FrontierEventTypeCode? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
