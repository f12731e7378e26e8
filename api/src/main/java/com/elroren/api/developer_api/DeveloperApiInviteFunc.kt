/*
 * Names the invite-link operations by their wire values and reads them back by comparing wire
 * text, so an unmatched value gives null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiInviteFunc(override val wireValue: BamValue) : BamWireEnum {
    /**
     * GetInfo is sent as the number 1.
     */
    GetInfo(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiInviteFunc? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}
