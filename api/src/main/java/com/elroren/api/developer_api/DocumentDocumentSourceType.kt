/*
 * Maps the document source kinds to numeric wire codes and back, so requests can send and read the
 * source type as a number.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The source type of a document.
 */
public enum class DocumentDocumentSourceType(override val wireValue: BamValue) : BamWireEnum {
    Document(BamValue.NumberValue(0.0)),
    Web(BamValue.NumberValue(1.0)),
    Custom(BamValue.NumberValue(2.0)),
    ThirdParty(BamValue.NumberValue(3.0));

    public companion object {
        /**
         * Matches by comparing wire text, so a code no entry carries gives null instead of an
         * error.
         */
        public fun fromJson(`value`: BamValue?): DocumentDocumentSourceType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
