/*
 * Holds the params object of a retrieve-latest-version request. It maps projectId to and from the
 * "project_id" key of a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveLatestVersionParam(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "project_id" to projectId.bamValueOrNull(),
  )

  companion object {
    // A null input yields null rather than a param with a null projectId.
    fun fromJson(json: BamValue.ObjectValue?) = json?.let {
      RepoVersionJsonrpcRetrieveLatestVersionParam(
        projectId = json.fields["project_id"].readString(),
      )
    }
  }
}
