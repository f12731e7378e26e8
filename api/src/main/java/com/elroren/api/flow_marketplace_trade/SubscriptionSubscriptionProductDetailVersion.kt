/*
 * Lists the resource versions, each tied to a numeric wire value, and maps an incoming JSON value
 * back to an entry by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 资源版本
 * 0:默认；公测
 * 1:专业版
 * 2:旗舰版
 * 99: 全量
 */
public enum class SubscriptionSubscriptionProductDetailVersion(override public val wireValue: BamValue) : BamWireEnum {
  /**
   * Default
   */
  Default(BamValue.NumberValue(0.0)),
  
  /**
   * V1
   */
  V1(BamValue.NumberValue(1.0)),
  
  /**
   * V2
   */
  V2(BamValue.NumberValue(2.0)),
  
  /**
   * All
   */
  All(BamValue.NumberValue(99.0)),
  /**
   * The semicolon ends the entry list, so the companion object can follow it.
   */
  ;

  /**
   * fromJson turns both the incoming value and each entry's wireValue into text with getWireText,
   * then returns the first entry that matches. A null input or an unmatched value gives null.
   */
  public companion object {
    /**
     * Creates SubscriptionSubscriptionProductDetailVersion from JSON value.
     */
    public fun fromJson(value: BamValue?): SubscriptionSubscriptionProductDetailVersion? = value?.let { val jsonValue = getWireText(it); entries.firstOrNull { getWireText(it.wireValue) == jsonValue } }
  }}
