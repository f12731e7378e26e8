/*
 * Maps the three deploy states to numeric wire values 0, 1 and 2, and turns an incoming BamValue
 * back into one of them.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DouyinFenshenDouYinDeployStatus(override val wireValue: BamValue) : BamWireEnum {
    Deploying(BamValue.NumberValue(0.0)),
    Successful(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares the getWireText of each entry with that of the input, in declaration order. It
         * returns the first equal entry, or null when none match.
         */
        fun fromJson(value: BamValue?): DouyinFenshenDouYinDeployStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
