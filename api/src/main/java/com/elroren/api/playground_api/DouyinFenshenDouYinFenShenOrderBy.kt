/*
 * Gives the two sort keys for the user list, creation time as 0 and update time as 1, with the
 * same text-based decoding as the other wire enums.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DouyinFenshenDouYinFenShenOrderBy(override val wireValue: BamValue) : BamWireEnum {
    CreateTime(BamValue.NumberValue(0.0)),
    UpdateTime(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): DouyinFenshenDouYinFenShenOrderBy? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
