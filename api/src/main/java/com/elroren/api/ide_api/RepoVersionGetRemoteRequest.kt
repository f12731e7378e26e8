/*
 * Carries the project ID for a remote-repository query, held as a String and converted through
 * bamInt64NumberOrNull and readInt64 under project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetRemoteRequest(
  val projectId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamInt64NumberOrNull()
  )

  companion object {
    // Returns null for null input.
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetRemoteRequest? =
        if (json == null) null
		else RepoVersionGetRemoteRequest(
		    projectId = readInt64(json.fields["project_id"])
		)
  }
}
