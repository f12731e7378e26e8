/*
 * Converts a folder record to and from a BamValue object whose keys are the snake_case forms of
 * its five nullable properties. Children are folders of this same type, so both directions walk a
 * nested tree.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CommonStructFolderInfo(
  val folderBasicInfo: CommonStructFolderBasicInfo? = null,
  val childrenList: List<CommonStructFolderInfo>? = null,
  val parentPath: List<CommonStructFolderBasicInfo>? = null,
  val fullPath: List<CommonStructFolderBasicInfo>? = null,
  val folderCreatorInfo: CommonStructUser? = null
  ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "folder_basic_info" to bamValueOrNull(folderBasicInfo),
    "children_list" to bamValueOrNull(childrenList),
    "parent_path" to bamValueOrNull(parentPath),
    "full_path" to bamValueOrNull(fullPath),
    "folder_creator_info" to bamValueOrNull(folderCreatorInfo)
  )

  companion object {
    // Gives null only when json is null; otherwise it always builds an instance, with each field
    // decoded from its key.
    fun fromJson(json: BamValue.ObjectValue?): CommonStructFolderInfo? = json?.let {
      CommonStructFolderInfo(
        readObject(it.fields["folder_basic_info"]) { o -> CommonStructFolderBasicInfo.fromJson(o) },
        readList(it.fields["children_list"]) { i ->  readObject(i) { o -> fromJson(o) } },
        readList(it.fields["parent_path"]) { i ->  readObject(i) { o -> CommonStructFolderBasicInfo.fromJson(o) } },
        readList(it.fields["full_path"]) { i ->  readObject(i) { o -> CommonStructFolderBasicInfo.fromJson(o) } },
        readObject(it.fields["folder_creator_info"]) { o -> CommonStructUser.fromJson(o) }
      )
    }
  }
}
