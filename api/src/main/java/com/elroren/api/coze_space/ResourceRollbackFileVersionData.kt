/*
 * Holds the file URI and URL returned for a file-version rollback and converts them to and from a
 * BamValue object under "new_file_uri" and "new_file_url".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceRollbackFileVersionData(
  public val newFileUri: String? = null,
  public val newFileUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "new_file_uri" to bamValueOrNull(this.newFileUri),
    "new_file_url" to bamValueOrNull(this.newFileUrl),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceRollbackFileVersionData? {
      // Only a missing object gives null; otherwise each field is read on its own, so one key can
      // be present without the other.
      if (json == null) return null
      return ResourceRollbackFileVersionData(
        newFileUri = readString(json.fields["new_file_uri"]),
        newFileUrl = readString(json.fields["new_file_url"]),
      )
    }
  }
}
