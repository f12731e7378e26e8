/*
 * Maps each topic status to a numeric wire value from 1.0 through 4.0, and a wire value back to
 * its status.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class TopicBaseTopicStatus(public override val wireValue: BamValue) : BamWireEnum {
  INIT(BamValue.NumberValue(1.0)),
  RUNNING(BamValue.NumberValue(2.0)),
  STOPPED(BamValue.NumberValue(3.0)),
  UPDATING(BamValue.NumberValue(4.0),
  ),
  ;

  public companion object {
    /**
     * Compares the getWireText of both sides instead of the BamValue itself; a value that matches
     * no entry, such as 5, gives null.
     */
    public fun fromJson(value: BamValue?): TopicBaseTopicStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
