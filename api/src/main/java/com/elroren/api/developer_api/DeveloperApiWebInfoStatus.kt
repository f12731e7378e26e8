/*
 * Gives each status entry the numeric wire value it is written as, and finds the entry again from
 * a received value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiWebInfoStatus(override val wireValue: BamValue) : BamWireEnum {
  Handleing(BamValue.NumberValue(0.0)),
  Finish(BamValue.NumberValue(1.0)),
  Failed(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Matches by wireText, so a value that fits no entry yields null.
     */
    public fun fromJson(value: BamValue?): DeveloperApiWebInfoStatus? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
