/*
 * Lists the two participant kinds, bot as 1 and user as 2, and maps a wire value back to its kind,
 * returning null when nothing matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiMsgParticipantType(override val wireValue: BamValue) : BamWireEnum {
    Bot(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiMsgParticipantType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
