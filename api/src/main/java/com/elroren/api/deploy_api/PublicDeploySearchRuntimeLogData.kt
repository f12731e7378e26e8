/*
 * Holds one page of runtime log search results: a list of log items and a cursor string kept under
 * next_cursor. Both fields are optional and serialized under the same keys they are read from.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeploySearchRuntimeLogData(
  public val logs: List<PublicDeployLogItem>? = null,
  public val nextCursor: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    ("logs" to bamValueOrNull(logs)),
    ("next_cursor" to bamValueOrNull(nextCursor)),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySearchRuntimeLogData? {
      if (json == null) return null
      // Each list element is read as an object and decoded by PublicDeployLogItem.fromJson. The
      // inner lambda's it shadows the outer one.
      return PublicDeploySearchRuntimeLogData(
      logs = readList<PublicDeployLogItem>(json.fields["logs"]) { readObject(it) {
        PublicDeployLogItem.fromJson(it)
      } },
      nextCursor = readString(json.fields["next_cursor"]),
    )
    }
  }
}
