/*
 * Maps profile edit permission to a wire number and back: 0 for Allowed and 1 for Banned.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiUserProfileEditStatus(override val wireValue: BamValue): BamWireEnum {
  Allowed(BamValue.NumberValue(0.0)),
  Banned(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): DeveloperApiUserProfileEditStatus? {
        val wireValue = value?.wireText
        // Matches by wireText; an unknown value gives null.
        return entries.firstOrNull { it.wireValue.wireText == wireValue }
    }
  }
}
