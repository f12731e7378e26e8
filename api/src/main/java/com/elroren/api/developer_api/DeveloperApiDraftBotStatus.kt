/*
 * Maps draft-bot states to the numeric wire values 0 to 3 and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiDraftBotStatus(override val wireValue: BamValue) :
    BamWireEnum {
    Deleted(BamValue.NumberValue(0.0)),
    Using(BamValue.NumberValue(1.0)),
    Banned(BamValue.NumberValue(2.0)),
    MoveFail(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): DeveloperApiDraftBotStatus? {
            // Matching compares getWireText forms, not BamValue equality, and a value that matches
            // no entry makes find return null.
            return DeveloperApiDraftBotStatus.entries.find { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
