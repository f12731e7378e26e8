/*
 * A request carrying a single project_id, converted to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionRemoveRemoteRequest(val projectId: String? = null) : BamJsonSerializable {

  /**
   * projectId is a String but is written with bamInt64NumberOrNull and read back with readInt64,
   * like the repository id.
   */
  override fun toJson() = bamObject("project_id" to projectId.bamInt64NumberOrNull())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?) =
        if (json == null) null
        else RepoVersionRemoveRemoteRequest(projectId = json.fields["project_id"].readInt64())
  }
}
