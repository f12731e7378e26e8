/*
 * Maps a space's mode to its numeric wire value: 0 for Normal and 1 for DevMode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSpaceMode(
  override val wireValue: BamValue,
) : BamWireEnum {
  Normal(BamValue.NumberValue(0.0)),
  DevMode(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * Matches on wireText, and a value that matches no entry yields null.
     */
    fun fromJson(value: BamValue?): DeveloperApiSpaceMode? =
      DeveloperApiSpaceMode.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
