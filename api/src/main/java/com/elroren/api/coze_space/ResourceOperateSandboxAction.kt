/*
 * Lists sandbox operations by their wire value; DeleteCookie is sent as the number 1.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ResourceOperateSandboxAction(
  public override val wireValue: BamValue,
) : BamWireEnum {
  DeleteCookie(wireValue = NumberValue(1.0)),
  ;

  public companion object {
    /**
     * Compares the wire text of each entry with that of the input, so input whose text matches no
     * entry gives null.
     */
    public fun fromJson(`value`: BamValue?): ResourceOperateSandboxAction? = ResourceOperateSandboxAction.entries.firstOrNull { getWireText(it.wireValue) == value?.let { raw -> getWireText(raw) } }
  }
}
