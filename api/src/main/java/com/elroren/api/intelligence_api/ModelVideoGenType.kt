/*
 * Lists four kinds of video-generation input, each tied to a numeric wire value from 1 to 4.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelVideoGenType(override val wireValue: BamValue) :
    BamWireEnum {
  Text(BamValue.NumberValue(1.0)),
  ImageFirstFrame(BamValue.NumberValue(2.0)),
  ImageFirstLastFrame(BamValue.NumberValue(3.0)),
  ReferencePicture(BamValue.NumberValue(4.0)),
  ;

  companion object {
    /**
     * For example, a value whose wire text equals that of NumberValue(3.0) returns
     * ImageFirstLastFrame.
     */
    fun fromJson(value: BamValue?): ModelVideoGenType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
