/*
 * Lists the image intent types, each tied to a numeric wire value, and maps a BamValue back to its
 * constant.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ImageIntentType(override val wireValue: BamValue) : BamWireEnum {
  Chat(BamValue.NumberValue(1.0)),
  ApiTemplate(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Compares wireText on both sides and returns the first constant that matches, or null if none
     * does.
     */
    fun fromJson(value: BamValue?): ImageIntentType? = ImageIntentType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
