/*
 * Maps the numeric wire codes 0 and 1 to dataset status constants, matching incoming values by
 * their wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiDataSetStatus(override val wireValue: BamValue) : BamWireEnum {
  DataSetProcessing(BamValue.NumberValue(0.0)),
  DataSetReady(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * Returns null when value is null or matches no listed code.
     */
    fun fromJson(value: BamValue?): DeveloperApiDataSetStatus? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
