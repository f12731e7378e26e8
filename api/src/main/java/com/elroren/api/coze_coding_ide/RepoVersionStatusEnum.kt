/*
 * Lists repository version states, each tied to a numeric wire value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class RepoVersionStatusEnum(
  override val wireValue: BamValue,
) : BamWireEnum {
  Inactive(BamValue.NumberValue(1.0)),
  Active(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Matches by comparing wire text, so NumberValue(2.0) resolves to Active. Input that matches
     * no entry falls through firstOrNull to null.
     */
    public fun fromJson(`value`: BamValue?): RepoVersionStatusEnum? = entries.firstOrNull{ getWireText(it.wireValue) == `value`?.let { v -> getWireText(v) } }
  }
}
