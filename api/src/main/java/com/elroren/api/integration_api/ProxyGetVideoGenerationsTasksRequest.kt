/*
 * Bundles a byte body, a task id and a project id, and converts all three to and from a BamValue
 * object. fromJson reads back each key that toJson writes.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProxyGetVideoGenerationsTasksRequest(
  public val body: ByteArray? = null,
  public val taskID: String? = null,
  public val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * The key styles are mixed: "Body" and "TaskID" are capitalized, while "project_id" is snake
   * case. fromJson reads exactly these spellings, so renaming a key here must be mirrored there.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
    "TaskID" to bamValueOrNull(taskID),
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProxyGetVideoGenerationsTasksRequest? {
      if (json == null) return null
      return ProxyGetVideoGenerationsTasksRequest(
        body = json.fields["Body"].readBinary(),
        taskID = json.fields["TaskID"].readString(),
        projectId = json.fields["project_id"].readInt64(),
      )
    }
  }
}
