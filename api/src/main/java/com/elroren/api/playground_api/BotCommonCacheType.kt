/*
 * Maps a numeric wire value to one of two cache entries.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonCacheType(override val wireValue: BamValue) : BamWireEnum {
  CacheClosed(BamValue.NumberValue(0.0)),
  PrefixCache(BamValue.NumberValue(1.0));

  public companion object {
    /**
     * Compares wire text, so NumberValue(1.0) yields PrefixCache; unmatched input yields null.
     */
    public fun fromJson(value: BamValue?): BotCommonCacheType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
