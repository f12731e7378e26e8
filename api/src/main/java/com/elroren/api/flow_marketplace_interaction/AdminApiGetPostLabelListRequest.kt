/*
 * Represents the label-list request, which carries no parameters.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import kotlin.collections.emptyMap

/**
 * 获取标签列表。
 */
public class AdminApiGetPostLabelListRequest() : BamJsonSerializable {
  /**
   * Always serializes to an object with no fields; fromJson reads no fields and returns a new
   * instance for any non-null object.
   */
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostLabelListRequest? = json?.let {
      AdminApiGetPostLabelListRequest(

      )
    }
  }
}
