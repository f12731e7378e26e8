/*
 * Two-state status carried on the wire as a number: 1.0 for Inactive and 2.0 for Active.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 核心数据结构
 */
public enum class RepoVersionStatusEnum(
  override val wireValue: BamValue,
) : BamWireEnum {

  Inactive(BamValue.NumberValue(1.0)),
  Active(BamValue.NumberValue(2.0));
  public companion object {
    /**
     * Matches by wire text, so an input whose text matches no entry returns null.
     */
    public fun fromJson(`value`: BamValue?): RepoVersionStatusEnum? = RepoVersionStatusEnum.entries.firstOrNull {
        it.wireValue.getWireText() == value?.getWireText()
    }

  }
}
