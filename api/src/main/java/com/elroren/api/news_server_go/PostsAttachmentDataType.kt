/*
 * Maps each attachment kind to the number it uses on the wire, from Picture at 1 to WebCard at 5.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PostsAttachmentDataType(override val wireValue: BamValue) : BamWireEnum {
    Picture(BamValue.NumberValue(1.0)),
    Video(BamValue.NumberValue(2.0)),
    Web(BamValue.NumberValue(3.0)),
    GroupPic(BamValue.NumberValue(4.0)),
    WebCard(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Matching compares wireText, so a NumberValue(3.0) selects Web, and a value that matches
         * no entry gives null.
         */
        fun fromJson(value: BamValue?): PostsAttachmentDataType? = entries.firstOrNull { enumEntry ->
            enumEntry.wireValue.wireText == value?.wireText
        }
    }
}
