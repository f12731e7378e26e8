/*
 * Wraps an optional list of sub-project items and maps it to and from a JSON object under the key
 * "sub_projects".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PreviewJsonrpcPreviewSubProjectsChangeParam (
  val `subProjects`: List<PreviewJsonrpcSubProjectItem>? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "sub_projects" to bamValueOrNull(`subProjects`),
  )

  companion object {
    // A null object gives null; otherwise each element of the list is read as an object and handed
    // to PreviewJsonrpcSubProjectItem.fromJson.
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewSubProjectsChangeParam? = if (json == null) null else PreviewJsonrpcPreviewSubProjectsChangeParam(
      `subProjects` = json.fields["sub_projects"].readList { it.readObject { it.let { PreviewJsonrpcSubProjectItem.fromJson(it) } } },
    )
  }
}
