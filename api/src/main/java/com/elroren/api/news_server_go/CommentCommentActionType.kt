/*
 * Lists the actions on a comment, each tied to the number that stands for it on the wire.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommentCommentActionType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Digg(BamValue.NumberValue(1.0)),
  Bury(BamValue.NumberValue(2.0)),
  CancelDigg(BamValue.NumberValue(3.0)),
  CancelBury(BamValue.NumberValue(4.0));

  companion object {
    /**
     * Entries are matched by wire text, so a value with the same text as NumberValue(2.0) gives
     * Bury. Text that matches no entry gives null, not Unknown.
     */
    fun fromJson(value: BamValue?): CommentCommentActionType? {
      val wire = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == wire }
    }
  }
}
