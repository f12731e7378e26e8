/*
 * Lists the three search options, each carrying its wire string for JSON.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiPatSearchOption(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.StringValue("all")),
    Owned(BamValue.StringValue("owned")),
    Others(BamValue.StringValue("others"));

    companion object {
        /**
         * Compares wire text, so "owned" yields Owned and unknown text yields null.
         */
        fun fromJson(value: BamValue?): OpenapiPatSearchOption? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
