/*
 * Holds two optional lists of CommonProjectMember under in_project and without_project, and
 * converts them to and from a BamValue object. fromJson decodes each list element by element
 * through readList and readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectListClawResponseData (
  val inProject: List<CommonProjectMember>? = null,
  val withoutProject: List<CommonProjectMember>? = null,
) : BamJsonSerializable {
  /**
   * Both lists go to bamValueOrNull as whole lists, the mirror of the per-element decoding in
   * fromJson.
   */
  override fun toJson(): ObjectValue {
    return bamObject(
      "in_project" to bamValueOrNull(inProject),
      "without_project" to bamValueOrNull(withoutProject),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): ProjectListClawResponseData? {
      // A null object yields null, not a data object with both lists null.
      if (json == null) {
        return null
      }
      return ProjectListClawResponseData(
        inProject = readList(json.fields["in_project"]) {
          readObject(
            it,
            { value -> CommonProjectMember.fromJson(value) }
          )
        },
        withoutProject = readList(json.fields["without_project"]) {
          readObject(
            it,
            { value -> CommonProjectMember.fromJson(value) }
          )
        },
      )
    }
  }
}
