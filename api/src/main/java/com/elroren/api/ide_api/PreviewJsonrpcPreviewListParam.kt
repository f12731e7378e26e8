/*
 * Holds the optional status value for a preview-list request and maps it to and from a BamValue
 * object under the key "status".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PreviewJsonrpcPreviewListParam(public val status: String? = null) :
    BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "status" to bamValueOrNull(status),
)

  public companion object {
    // Null input gives null, and keys other than "status" are ignored.
    public fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewListParam? =
        json?.let {
            PreviewJsonrpcPreviewListParam(
                status=readString(it.fields["status"]),
            )
        }
  }
}
