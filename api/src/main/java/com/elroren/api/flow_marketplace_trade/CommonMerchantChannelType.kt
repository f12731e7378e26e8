/*
 * Maps seven merchant channels to wire codes 1 to 7 and resolves incoming values back to an entry
 * by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMerchantChannelType(override val wireValue: BamValue) : BamWireEnum {
  Douyin(BamValue.NumberValue(1.0)),
  Alipay(BamValue.NumberValue(2.0)),
  Wechat(BamValue.NumberValue(3.0)),
  Apple(BamValue.NumberValue(4.0)),
  EcDoudian(BamValue.NumberValue(5.0)),
  EcByteMall(BamValue.NumberValue(6.0)),
  LarkCRM(BamValue.NumberValue(7.0));
  companion object {
    /**
     * Codes start at 1, so NumberValue(0.0) matches no entry and yields null.
     */
    fun fromJson(value: BamValue?): CommonMerchantChannelType? = CommonMerchantChannelType.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
