/*
 * Maps the numeric wire values 0 and 1 to OnlinePublish and PrePublish.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiPublishType(
  override val wireValue: BamValue,
) : BamWireEnum {
  OnlinePublish(BamValue.NumberValue(0.0)),
  PrePublish(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * Matches on the wireText of each entry's wireValue, so null, or any value that matches
     * neither 0 nor 1, gives null.
     */
    fun fromJson(value: BamValue?): DeveloperApiPublishType? = DeveloperApiPublishType.entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
