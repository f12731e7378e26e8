/*
 * Binds each status to a numeric wire value; fromJson returns the entry whose wire text matches
 * the input's, e.g. NumberValue(2.0) gives SoftDeleted, and null when none matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SearchIntelligenceStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    OverdueShutdown(BamValue.NumberValue(1.0)),
    SoftDeleted(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): SearchIntelligenceStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
