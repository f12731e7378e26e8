/*
 * Holds an export pre-check result made of two optional lists, auth data and dependent resource
 * metadata, where each element is converted by its own class's toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class MethodStructExportPreCheckResponse(
  public val authDataList: List<MethodStructAuthData>? = null,
  public val depResourceList: List<ResourceCommonResourceMetaInfo>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "auth_data_list" to authDataList.bamValueOrNull(),
      "dep_resource_list" to depResourceList.bamValueOrNull(),
  )

  public companion object {
    // Each list goes through readList, and every element then goes through readObject before its
    // class's fromJson, so one list entry maps to one parsed object.
    public fun fromJson(obj: BamValue.ObjectValue?): MethodStructExportPreCheckResponse? {
      if (obj == null) return null
      return MethodStructExportPreCheckResponse(
          authDataList = obj.fields["auth_data_list"].readList { it.readObject { MethodStructAuthData.fromJson(it) } },
          depResourceList = obj.fields["dep_resource_list"].readList { it.readObject { ResourceCommonResourceMetaInfo.fromJson(it) } },
      )
    }
  }
}
