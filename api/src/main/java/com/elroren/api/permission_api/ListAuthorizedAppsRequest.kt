/*
 * Describes a request for listing authorized apps, with an environment value plus page and size,
 * and converts it to and from a BAM object. page and size are stored as strings but are written
 * and read through the int64 helpers.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ListAuthorizedAppsRequest(
  val xTtEnv: String? = null,
  val page: String? = null,
  val size: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "x-tt-env" to bamValueOrNull(xTtEnv),
    "page" to bamInt64NumberOrNull(page),
    "size" to bamInt64NumberOrNull(size),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): ListAuthorizedAppsRequest? = json?.let {
      ListAuthorizedAppsRequest(
        xTtEnv = json.fields["x-tt-env"].readString(),
        page = json.fields["page"].readInt64(),
        size = json.fields["size"].readInt64(),
      )
    }
  }
}
