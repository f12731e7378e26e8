/*
 * Describes an export request, made of the source uri and the target format, and serialises them
 * under the snake_case keys source_uri and export_type.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceExportPPTRequest(
  val sourceUri: String? = null,
  val exportType: ResourceExportPPTType? = null,
): BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("source_uri" to
      bamValueOrNull(sourceUri), "export_type" to bamValueOrNull(exportType))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceExportPPTRequest? {
      if (json == null) return null
      // The export type is parsed from the raw value by ResourceExportPPTType.fromJson, so a value
      // that matches no enum entry leaves exportType null.
      return ResourceExportPPTRequest(sourceUri = readString(json.fields["source_uri"]),
          exportType = ResourceExportPPTType.fromJson(json.fields["export_type"]))
    }
  }
}
