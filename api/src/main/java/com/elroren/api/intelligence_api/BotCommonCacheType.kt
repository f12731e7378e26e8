/*
 * Gives the cache types numeric wire values, CacheClosed 0 and PrefixCache 1, and decodes them by
 * comparing wire text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonCacheType(override val wireValue: BamValue) : BamWireEnum {
    CacheClosed(BamValue.NumberValue(0.0)),
    PrefixCache(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonCacheType? {
            // Unmatched input, including any other number, returns null.
            return BotCommonCacheType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
