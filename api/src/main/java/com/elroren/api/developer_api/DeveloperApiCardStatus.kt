/*
 * Maps a card's status to the numeric code carried on the wire and back, so the code and the
 * status entry stay paired in one place.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// CardStatus
enum class DeveloperApiCardStatus(override val wireValue: BamValue) : BamWireEnum {
    Draft(BamValue.NumberValue(0.0)), // 草稿
    Published(BamValue.NumberValue(1.0)), // 已发布
    UnPublish(BamValue.NumberValue(2.0)), // 下架
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiCardStatus? {
            // An unknown or missing code gives null rather than an error, so callers must handle
            // an unrecognised status.
            return DeveloperApiCardStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
