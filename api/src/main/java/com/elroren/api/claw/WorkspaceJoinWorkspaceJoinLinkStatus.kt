/*
 * Maps the numeric wire values 1.0 and 2.0 to the Valid and Invalid link states.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class WorkspaceJoinWorkspaceJoinLinkStatus(override val wireValue: BamValue) : BamWireEnum {
  /** link valid */
  Valid(BamValue.NumberValue(1.0)),
  /** link invalid */
  Invalid(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Compares the getWireText of each entry with that of the given value, in declaration order;
     * firstOrNull yields null when nothing matches.
     */
    fun fromJson(value: BamValue?): WorkspaceJoinWorkspaceJoinLinkStatus? =
      WorkspaceJoinWorkspaceJoinLinkStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
