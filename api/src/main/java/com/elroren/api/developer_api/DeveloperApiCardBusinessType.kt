/*
 * Lists the two business kinds a card can carry, each tied to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiCardBusinessType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Plugin(wireValue = BamValue.NumberValue(value = 1.0)),
  WorkFlow(wireValue = BamValue.NumberValue(value = 2.0));

  public companion object {
    /**
     * Matches by wireText rather than by object equality; an unknown value gives null because
     * firstOrNull finds no entry.
     */
    public fun fromJson(value: BamValue?): DeveloperApiCardBusinessType? = entries.firstOrNull {
        entry -> entry.wireValue.wireText == value?.wireText
    }
  }
}
