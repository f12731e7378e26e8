/*
 * Maps wire text to the single project symbol entry.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectSymbol(override val wireValue: BamValue) : BamWireEnum {
    ProjectSymbolVersion3(BamValue.StringValue("v3")), ;
    companion object {
        /**
         * Returns the entry whose wire text equals the input's, or null when none matches.
         */
        fun fromJson(value: BamValue?): ProjectProjectSymbol? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
