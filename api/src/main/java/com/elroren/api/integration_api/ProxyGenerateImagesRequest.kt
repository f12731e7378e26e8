/*
 * Pairs a byte body with a project id and converts both to and from a BamValue object. The body
 * goes under "Body" and projectId under "project_id".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64

public data class ProxyGenerateImagesRequest(
  public val body: ByteArray? = null,
  public val projectId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProxyGenerateImagesRequest? {
      if (json == null) return null
      return ProxyGenerateImagesRequest(
        body = json.fields["Body"].readBinary(),
        projectId = json.fields["project_id"].readInt64(),
      )
    }
  }
}
