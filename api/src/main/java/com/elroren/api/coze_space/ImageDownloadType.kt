/*
 * Maps three download formats to numeric wire values.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** BAM enum: ImageDownloadType. */
enum class ImageDownloadType(override val wireValue: BamValue) : BamWireEnum {
    PNG(BamValue.NumberValue(1.0)),
    JPG(BamValue.NumberValue(2.0)),
    MP4(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matching compares wireText, not the BamValue itself. Input whose text matches no entry
         * returns null.
         */
        fun fromJson(value: BamValue?): ImageDownloadType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
