/*
 * Represents a request with no fields: it serializes to an empty JSON object, and any non-null
 * object decodes to a new instance.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class DeprecatedJoinWaitListRequest : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedJoinWaitListRequest? {
      if (json == null) return null
      return DeprecatedJoinWaitListRequest()
    }
  }
}
