/*
 * Gives the bind-status filter as wire values 0 to 2. All is 0, so callers can ask for no
 * filtering by bind state.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DouyinFenshenDouYinFenShenBindStatus(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Bind(BamValue.NumberValue(1.0)),
    UnBind(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches on getWireText rather than on BamValue equality. An unknown value gives null,
         * which the list request keeps as an absent filter.
         */
        fun fromJson(value: BamValue?): DouyinFenshenDouYinFenShenBindStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
