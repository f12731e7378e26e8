/*
 * Maps update methods to numeric wire codes; fromJson scans the entries in order and returns the
 * first whose wire text equals the received value's, or null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The method of updating a document.
 */
public enum class DocumentDocumentUpdateType(override val wireValue: BamValue) : BamWireEnum {
    NoUpdate(BamValue.NumberValue(0.0)),
    Cover(BamValue.NumberValue(1.0)),
    Append(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(`value`: BamValue?): DocumentDocumentUpdateType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
