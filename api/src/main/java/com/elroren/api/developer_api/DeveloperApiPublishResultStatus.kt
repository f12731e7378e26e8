/*
 * Maps the numeric wire values 1, 2 and 3 to the publish result states Success, Failed and
 * InReview.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiPublishResultStatus(
  override val wireValue: BamValue,
) : BamWireEnum {
  Success(BamValue.NumberValue(1.0)),
  Failed(BamValue.NumberValue(2.0)),
  InReview(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Matches entries by comparing wireText, so a null or unknown value returns null.
     */
    fun fromJson(value: BamValue?): DeveloperApiPublishResultStatus? = DeveloperApiPublishResultStatus.entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
