/*
 * Maps display tab names to and from their string wire form.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectDisplayTabName(override val wireValue: BamValue) : BamWireEnum { 
  TabAuthentication(BamValue.StringValue("Authentication")),
  ;

  companion object {
    /**
     * Matching is done on wire text, so a value whose text is not Authentication finds no entry
     * and yields null.
     */
    fun fromJson(value: BamValue?): ProjectDisplayTabName? = ProjectDisplayTabName.entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
  }
}
