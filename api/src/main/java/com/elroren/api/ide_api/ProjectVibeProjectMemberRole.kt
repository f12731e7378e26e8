/*
 * Maps the member role to its numeric wire value, 0 for Creator and 1 for Collaborator, and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 协同者角色 0 创建者 1 参与者
 */
enum class ProjectVibeProjectMemberRole(override val wireValue: BamValue) : BamWireEnum {
  Creator(BamValue.NumberValue(0.0)),
  Collaborator(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): ProjectVibeProjectMemberRole? {
      val target = value?.let { getWireText(it) }
      // Matches by wire text on both sides, and a value that matches no entry yields null.
      return entries.firstOrNull { getWireText(it.wireValue) == target }
    }
  }
}
