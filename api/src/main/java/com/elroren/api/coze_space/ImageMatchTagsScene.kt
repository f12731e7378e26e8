/*
 * Holds the scenes for image tag matching, currently only Suggest on wire value 1, and decodes
 * them from a BamValue.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ImageMatchTagsScene(override val wireValue: BamValue) : BamWireEnum {
  Suggest(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * A value whose wireText matches no constant gives null.
     */
    fun fromJson(value: BamValue?): ImageMatchTagsScene? = ImageMatchTagsScene.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
