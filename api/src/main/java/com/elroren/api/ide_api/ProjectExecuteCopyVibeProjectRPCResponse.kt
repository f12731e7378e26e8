/*
 * Writes the copy-project response as an empty object. On read it ignores every field, returning a
 * new instance for any non-null object and null for null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** 拷贝项目响应 */
public class ProjectExecuteCopyVibeProjectRPCResponse : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(
        emptyMap<String, BamValue>()
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectExecuteCopyVibeProjectRPCResponse? {
      if (json == null) return null
      return ProjectExecuteCopyVibeProjectRPCResponse()
    }
  }
}
