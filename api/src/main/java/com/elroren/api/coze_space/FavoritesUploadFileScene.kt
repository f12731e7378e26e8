/*
 * Lists the upload scenes with numeric wire values; fromJson matches an incoming value by
 * comparing wire text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FavoritesUploadFileScene(override val wireValue: BamValue) : BamWireEnum {
    Favorite(BamValue.NumberValue(1.0)),
    MultiDocImage(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * A value that matches no entry, for example a wire value of 3, gives null.
         */
        fun fromJson(value: BamValue?): FavoritesUploadFileScene? =
            entries.firstOrNull { edge -> edge.wireValue.getWireText() == value?.getWireText() }
    }
}
