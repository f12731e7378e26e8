/*
 * Maps the three knowledge-base source kinds to the numeric wire values 0, 1 and 2.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class KnowledgeBaseDataSourceType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(0.0)),
    Url(BamValue.NumberValue(1.0)),
    Uri(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): KnowledgeBaseDataSourceType? {
            return KnowledgeBaseDataSourceType.entries.firstOrNull {
                // Entries are matched by wire text rather than by number, and firstOrNull returns
                // null when no entry matches.
                it.wireValue.getWireText() == value?.getWireText()
            }
        }
    }
}
