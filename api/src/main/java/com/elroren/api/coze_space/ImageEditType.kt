/*
 * Lists six image edit operations, each tied to its own numeric wire value from 1 to 6.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** BAM enum: ImageEditType. */
enum class ImageEditType(override val wireValue: BamValue) : BamWireEnum {
    Modify(BamValue.NumberValue(1.0)),
    Clear(BamValue.NumberValue(2.0)),
    RemoveBackground(BamValue.NumberValue(3.0)),
    Generate(BamValue.NumberValue(4.0)),
    Search(BamValue.NumberValue(5.0)),
    Blur(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Lookup compares wireText, so the entries must keep distinct numbers. If two shared one,
         * firstOrNull would always pick the one declared first.
         */
        fun fromJson(value: BamValue?): ImageEditType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
