/*
 * Maps the numeric message-type codes 1, 2 and 3 to Query, Answer and Resume, using each entry's
 * wireValue as its encoded form.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BehaviourSpaceMessageType(override val wireValue: BamValue) : BamWireEnum {

  Query(BamValue.NumberValue(1.0)),

  Answer(BamValue.NumberValue(2.0)),

  Resume(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Same lookup as the channel enum: text forms of the wire values are compared, and the first
     * matching entry is returned, or null if none matches.
     */
    fun fromJson(value: BamValue?): BehaviourSpaceMessageType? = BehaviourSpaceMessageType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
  }
}
