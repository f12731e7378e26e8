/*
 * Maps the numeric wire values 0, 1 and 2 to the publish states All, Publish and NoPublish.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiPublishStatus(
  override val wireValue: BamValue,
) : BamWireEnum {
  All(BamValue.NumberValue(0.0)),
  Publish(BamValue.NumberValue(1.0)),
  NoPublish(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Entries are compared by wireText, so a null or unmatched value gives null.
     */
    fun fromJson(value: BamValue?): DeveloperApiPublishStatus? = DeveloperApiPublishStatus.entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
