/*
 * Enumerates duration choices as string wire values: fixed day counts plus customize and
 * permanent.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class OpenapiDurationDay(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Value1(BamValue.StringValue("1")),
  Value30(BamValue.StringValue("30")),
  Value90(BamValue.StringValue("90")),
  Value180(BamValue.StringValue("180")),
  Value365(BamValue.StringValue("365")),
  Customize(BamValue.StringValue("customize")),
  Permanent(BamValue.StringValue("permanent"));

  public companion object {
    /**
     * Day counts travel as text, so the value "90" maps to Value90, and unmatched text gives null.
     */
    public fun fromJson(value: BamValue?): OpenapiDurationDay? = entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
