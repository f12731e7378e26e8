/*
 * Models an export pre-check request that names a resource by type, id and commit id, each
 * optional and stored under its snake_case key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MethodStructExportPreCheckRequest(
  public val resType: ResourceCommonResType? = null,
  public val id: String? = null,
  public val commitId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "res_type" to resType.bamValueOrNull(),
      "id" to id.bamValueOrNull(),
      "commit_id" to commitId.bamValueOrNull(),
  )

  public companion object {
    // res_type is handed raw to ResourceCommonResType.fromJson rather than going through a read
    // helper like the two string fields, so that class decides how the field value is parsed.
    public fun fromJson(obj: BamValue.ObjectValue?): MethodStructExportPreCheckRequest? {
      if (obj == null) return null
      return MethodStructExportPreCheckRequest(
          resType = ResourceCommonResType.fromJson(obj.fields["res_type"]),
          id = obj.fields["id"].readString(),
          commitId = obj.fields["commit_id"].readString(),
      )
    }
  }
}
