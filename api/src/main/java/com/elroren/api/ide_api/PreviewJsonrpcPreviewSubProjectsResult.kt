/*
 * Holds the sub-project list returned by the preview and maps it to and from a JSON object under
 * "sub_projects", the same shape as the change param.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PreviewJsonrpcPreviewSubProjectsResult (
  val `subProjects`: List<PreviewJsonrpcSubProjectItem>? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "sub_projects" to bamValueOrNull(`subProjects`),
  )

  companion object {
    // Each list element is read as an object and decoded by PreviewJsonrpcSubProjectItem.fromJson.
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewSubProjectsResult? = if (json == null) null else PreviewJsonrpcPreviewSubProjectsResult(
      `subProjects` = json.fields["sub_projects"].readList { it.readObject { it.let { PreviewJsonrpcSubProjectItem.fromJson(it) } } },
    )
  }
}
