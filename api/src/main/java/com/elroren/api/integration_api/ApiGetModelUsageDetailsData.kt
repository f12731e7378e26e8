/*
 * Holds the payload of the usage-details reply: user info, project info and a list of usage
 * entries, each converted by its own type's toJson and fromJson. Kotlin names map to snake_case
 * keys, and each key written in toJson must match the key read in fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ApiGetModelUsageDetailsData(
  val userInfo: ApiUserInfo? = null,
  val projectInfo: ApiProjectInfo? = null,
  val usages: List<ApiModelUsageData>? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_info" to bamValueOrNull(userInfo),
    "project_info" to bamValueOrNull(projectInfo),
    "usages" to bamValueOrNull(usages)
  )

  public companion object {
    // Returns null only when the object itself is null. Missing keys give null lookups that are
    // passed straight to the read helpers.
    public fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageDetailsData? {
      if (json == null) {
        return null
      }
      return ApiGetModelUsageDetailsData(
        userInfo = readObject(json.fields["user_info"]) { value ->
          ApiUserInfo.fromJson(value)
        },
        projectInfo = readObject(json.fields["project_info"]) { value ->
          ApiProjectInfo.fromJson(value)
        },
        usages = readList(json.fields["usages"]) { value ->
          readObject(value) { value ->
            ApiModelUsageData.fromJson(value)
          }
        }
      )
    }
  }
}
