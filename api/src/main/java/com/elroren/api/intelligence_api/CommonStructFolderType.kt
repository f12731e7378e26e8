/*
 * Folder kinds, each tied to a fixed numeric wire code; fromJson matches an incoming value by wire
 * text and gives null when no entry matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructFolderType(override val wireValue: BamValue) : BamWireEnum {
  App(BamValue.NumberValue(1.0)),
  Resource(BamValue.NumberValue(2.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructFolderType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
