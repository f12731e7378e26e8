/*
 * Space role types and their numeric wire values: Default 0, Owner 1, Admin 2 and Member 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSpaceRoleType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Owner(BamValue.NumberValue(1.0)),
  Admin(BamValue.NumberValue(2.0)),
  Member(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * The member detail request uses this to read space_role_type, and a value that matches no
     * entry's wireText returns null.
     */
    fun fromJson(value: BamValue?): DeveloperApiSpaceRoleType? =
      DeveloperApiSpaceRoleType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
