/*
 * Lists favorite product types with their wire values, PPT being the only one, and decodes an
 * incoming BamValue by comparing wire texts.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FavoritesProductType(override val wireValue: BamValue) : BamWireEnum {
    PPT(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): FavoritesProductType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
