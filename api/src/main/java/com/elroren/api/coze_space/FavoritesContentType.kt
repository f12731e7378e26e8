/*
 * Names each favorite content kind with a numeric wire value from 0 to 8, and maps a BAM value
 * back to its kind.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FavoritesContentType(override val wireValue: BamValue) : BamWireEnum {
    UNKNOWN(BamValue.NumberValue(0.0)),

    HTML(BamValue.NumberValue(1.0)),

    WORD(BamValue.NumberValue(2.0)),

    PPT(BamValue.NumberValue(3.0)),

    EXCEL(BamValue.NumberValue(4.0)),

    PDF(BamValue.NumberValue(5.0)),

    NOTE(BamValue.NumberValue(6.0)),

    IMAGE(BamValue.NumberValue(7.0)),

    PODCAST(BamValue.NumberValue(8.0));

    companion object {
        /**
         * Compares getWireText on both sides, so NumberValue(5.0) yields PDF and an unmatched
         * value yields null.
         */
        fun fromJson(value: BamValue?): FavoritesContentType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
