/*
 * Maps the bot cache mode, closed or prefix, to and from numeric wire values, and matches incoming
 * values by their wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** bot cache type */
enum class BotCommonCacheType(override val wireValue: BamValue) : BamWireEnum {
    CacheClosed(BamValue.NumberValue(0.0)),
    PrefixCache(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BotCommonCacheType? =
            entries.firstOrNull {
                // Returns null when no entry's wire text matches the input.
                it.wireValue.getWireText() == value?.getWireText()
            }
    }
}
