/*
 * Maps a favourite flag to the wire numbers 0 and 1 and back; fromJson compares wire text, so
 * input matching neither entry yields null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiFavStatus(override val wireValue: BamValue) : BamWireEnum {
    NotFav(BamValue.NumberValue(0.0)),
    IsFav(BamValue.NumberValue(1.0));
    companion object {
        fun fromJson(value: BamValue?): DeveloperApiFavStatus? {
            return DeveloperApiFavStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
