/*
 * Wraps an optional audit record for a project draft update and converts it to and from an object
 * value keyed by audit_data.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectDraftProjectUpdateData(
  val auditData: CommonStructAuditData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
"audit_data" to bamValueOrNull(auditData),
  )

  companion object {
    // A null object yields null rather than an empty instance, and the nested record is decoded by
    // its own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectUpdateData? {
      if (json == null) return null
      return ProjectDraftProjectUpdateData(
json.fields["audit_data"].readObject { CommonStructAuditData.fromJson(it) },
      )
    }
  }
}
