/*
 * Holds one project case entry with its text, link, flag and nested project fields, and converts
 * it to and from a BamValue object. fromJson reads each field by its snake_case key, using
 * readString and readBoolean for scalars and readObject for the nested project info, while the
 * project type gets the raw field value passed straight to its own fromJson; toJson writes each
 * property back under the key it was read from.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectVibeProjectCase(
  val caseId: String? = null,
  val caseName: String? = null,
  val caseQuery: String? = null,
  val projectType: ProjectVibeProjectType? = null,
  val iconUrl: String? = null,
  val detailLink: String? = null,
  val authorName: String? = null,
  val deployedLink: String? = null,
  val enableCrossSpaceCopy: Boolean? = null,
  val projectInfo: ProjectVibeProjectInfo? = null,
  val displayDetail: Boolean? = null,
) : BamJsonSerializable {

  companion object {
    /**
     * Null input returns null, so callers can pass an absent object straight through.
     */
    fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectCase? {
      if (json == null) return null
      return ProjectVibeProjectCase(
        caseId = readString(json.fields["case_id"]),
        caseName = readString(json.fields["case_name"]),
        caseQuery = readString(json.fields["case_query"]),
        projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
        iconUrl = readString(json.fields["icon_url"]),
        detailLink = readString(json.fields["detail_link"]),
        authorName = readString(json.fields["author_name"]),
        deployedLink = readString(json.fields["deployed_link"]),
        enableCrossSpaceCopy = readBoolean(json.fields["enable_cross_space_copy"]),
        projectInfo = readObject(json.fields["project_info"]) { value ->
          ProjectVibeProjectInfo.fromJson(value)
        },
        displayDetail = readBoolean(json.fields["display_detail"]),
      )
    }
  }

  /**
   * Keys match those read in fromJson one for one, so renaming a key on only one side breaks
   * round-tripping; projectType and projectInfo are handed to bamValueOrNull as whole objects.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "case_id" to bamValueOrNull(caseId),
    "case_name" to bamValueOrNull(caseName),
    "case_query" to bamValueOrNull(caseQuery),
    "project_type" to bamValueOrNull(projectType),
    "icon_url" to bamValueOrNull(iconUrl),
    "detail_link" to bamValueOrNull(detailLink),
    "author_name" to bamValueOrNull(authorName),
    "deployed_link" to bamValueOrNull(deployedLink),
    "enable_cross_space_copy" to bamValueOrNull(enableCrossSpaceCopy),
    "project_info" to bamValueOrNull(projectInfo),
    "display_detail" to bamValueOrNull(displayDetail),
  )
}
