/*
 * Maps the single display-tab name to and from its wire string, matching incoming BAM values by
 * comparing wire text.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectDisplayTabName(
  override val wireValue: BamValue
) : BamWireEnum {
  TabAuthentication(BamValue.StringValue("Authentication"))
  ;

  companion object {
    /**
     * Values that match no entry give null instead of throwing.
     */
    fun fromJson(value: BamValue?): ProjectDisplayTabName? =
      ProjectDisplayTabName.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
