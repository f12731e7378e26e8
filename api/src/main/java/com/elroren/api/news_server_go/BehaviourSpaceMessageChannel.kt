/*
 * Maps the two channel codes carried as numbers on the wire to enum entries and back, using each
 * entry's wireValue as its encoded form.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BehaviourSpaceMessageChannel(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(1.0)),
  Claw(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches by comparing getWireText of each entry's wire value with that of the input, so
     * NumberValue(2.0) returns Claw, and an unmatched value returns null.
     */
    fun fromJson(value: BamValue?): BehaviourSpaceMessageChannel? = BehaviourSpaceMessageChannel.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
  }
}
