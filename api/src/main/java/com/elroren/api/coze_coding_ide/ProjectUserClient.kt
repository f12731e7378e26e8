/*
 * Maps client kinds to numeric wire values, Web to 1.0 and Mobile to 2.0, and finds an entry by
 * matching wire text.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectUserClient(override val wireValue: BamValue) : BamWireEnum {
    Web(BamValue.NumberValue(1.0)),
    Mobile(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Both sides go through getWireText, so entries are matched by text form; when no entry
         * matches, firstOrNull returns null.
         */
        fun fromJson(value: BamValue?): ProjectUserClient? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { it2 -> getWireText(it2) } }
    }
}
