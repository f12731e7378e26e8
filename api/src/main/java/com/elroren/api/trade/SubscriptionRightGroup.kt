package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Maps each right group to a numeric wire value.
 */
public enum class SubscriptionRightGroup(
  override val wireValue: BamValue,
) : BamWireEnum {
  Coze(BamValue.NumberValue(1.0)),
  CozeCode(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Compares the input's wire text with each entry's, returning the first match, or null when
     * none matches.
     */
    public fun fromJson(value: BamValue?): SubscriptionRightGroup? = SubscriptionRightGroup.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
