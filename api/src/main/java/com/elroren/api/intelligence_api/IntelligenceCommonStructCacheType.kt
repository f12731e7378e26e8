/*
 * Pairs each cache mode with a numeric wire value and decodes incoming values by comparing their
 * wire text with each constant's.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Cache model (0: close, 1: Prefix cache)
enum class IntelligenceCommonStructCacheType(override val wireValue: BamValue) : BamWireEnum {

    CacheClosed(BamValue.NumberValue(0.0)),

    PrefixCache(BamValue.NumberValue(1.0));

    companion object {

        /**
         * A value that matches neither constant yields null, so an unknown mode reads as unset.
         */
        fun fromJson(value: BamValue?): IntelligenceCommonStructCacheType? {
            val textValue = if (value != null) getWireText(value) else null

            return values().firstOrNull { enum ->
                getWireText(enum.wireValue) == textValue
            }
        }
    }

}
