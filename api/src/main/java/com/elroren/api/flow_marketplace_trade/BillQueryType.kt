/*
 * Enumerates bill query scopes, each tied to a numeric wire value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillQueryType(override val wireValue: BamValue) : BamWireEnum {
  User(BamValue.NumberValue(0.0)),
  Space(BamValue.NumberValue(1.0)),
  Org(BamValue.NumberValue(2.0));
  companion object {
    /**
     * Matches by wire text and returns null when no entry matches.
     */
    fun fromJson(value: BamValue?): BillQueryType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
