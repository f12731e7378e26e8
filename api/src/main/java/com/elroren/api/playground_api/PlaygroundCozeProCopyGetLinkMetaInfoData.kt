/*
 * Holds the target user name, written to and read from a bam object under the key
 * target_user_name; the link meta info response nests it under its data key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeProCopyGetLinkMetaInfoData(
  val targetUserName: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "target_user_name" to bamValueOrNull(targetUserName)
  )

  companion object {
    // A null object yields null, not an instance with a null name.
    fun fromJson(json: ObjectValue?): PlaygroundCozeProCopyGetLinkMetaInfoData? =
      if (json == null) null else PlaygroundCozeProCopyGetLinkMetaInfoData(
        targetUserName = readString(json.fields["target_user_name"])
      )
  }
}
