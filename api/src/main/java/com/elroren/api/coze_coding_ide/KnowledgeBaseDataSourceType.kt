/*
 * Maps the data source kinds Text, Url and Uri to the numeric wire codes 0, 1 and 2.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class KnowledgeBaseDataSourceType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(0.0)),
    Url(BamValue.NumberValue(1.0)),
    Uri(BamValue.NumberValue(2.0));
    companion object {
        /**
         * Matches on wireText rather than object equality, so an input of NumberValue(1.0)
         * resolves to Url. An unmatched value gives null.
         */
        fun fromJson(value: BamValue?): KnowledgeBaseDataSourceType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
