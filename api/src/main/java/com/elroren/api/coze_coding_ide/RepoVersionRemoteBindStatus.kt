/*
 * Lists three remote bind states, each tied to its own numeric wire value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class RepoVersionRemoteBindStatus(override val wireValue: BamValue) : BamWireEnum {
    UnAuth(BamValue.NumberValue(1.0)),
    AuthButNoBind(BamValue.NumberValue(2.0)),
    AuthAndBind(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than the BamValue itself, returning the first entry whose text
         * equals that of value, or null when none matches.
         */
        fun fromJson(value: BamValue?) = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
