/*
 * Maps each storage resource kind to a numeric wire value from 0 to 4, so the kind can be written
 * out and read back through the BamWireEnum contract.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ResourceStorageResourceType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  STORAGERESOURCETYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
  STORAGERESOURCETYPEAGENT(BamValue.NumberValue(1.0)),
  STORAGERESOURCETYPEPROJECT(BamValue.NumberValue(2.0)),
  STORAGERESOURCETYPEVIDEOPROJECT(BamValue.NumberValue(3.0)),
  STORAGERESOURCETYPECODINGPROJECT(BamValue.NumberValue(4.0)),
  ;

  public companion object {
    /**
     * Compares the wire text of each entry with the wire text of the incoming value, not the value
     * objects themselves; if no entry matches, firstOrNull returns null.
     */
    public fun fromJson(value: BamValue?): ResourceStorageResourceType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
