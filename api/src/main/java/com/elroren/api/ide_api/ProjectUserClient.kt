/*
 * Maps each client kind to a numeric wire value and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectUserClient(override val wireValue : BamValue) : BamWireEnum {
    Web(BamValue.NumberValue(1.0)),
    Mobile(BamValue.NumberValue(2.0)),;

    companion object {
        fun fromJson(value : BamValue?) : ProjectUserClient? {
            // Compares the text form of each entry's wire value with the text form of the input,
            // and find returns null when no entry matches.
            return entries.find { getWireText(it.wireValue) == (value?.let { v -> getWireText(v) }) }
        }
    }
}
