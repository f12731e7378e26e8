/*
 * Lists database IDE content types, each tied to a numeric wire value. fromJson returns the first
 * entry whose getWireText equals that of the incoming value, or null if none matches.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseIdeContentType(override val wireValue: BamValue) : BamWireEnum {
    SQL(BamValue.NumberValue(1.0)),
    REPORT(BamValue.NumberValue(2.0)),
    LOGSQL(BamValue.NumberValue(3.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): DatabaseIdeContentType? = entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let { getWireText(it) } }
    }
}
