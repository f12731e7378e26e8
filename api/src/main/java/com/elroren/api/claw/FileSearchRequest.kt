/*
 * Describes a file search query: filters such as keyword, type, tags, trash flag and partition,
 * sort and paging settings, and scope identifiers for claw, project, volume and path prefix.
 * toJson writes each field under a snake_case key, and fromJson reads the same keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

  data class FileSearchRequest(
    val keyword: String? = null,
    val fileType: FileFileType? = null,
    val tags: List<FileFileTag>? = null,
    val trashOnly: Boolean? = null,
    val partition: FileFilePartition? = null,
    val sortBy: String? = null,
    val sortOrder: String? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val clawId: String? = null,
    val projectId: String? = null,
    val volumeId: String? = null,
    val prefixPath: String? = null,
  ): BamJsonSerializable {
    /**
     * projectId and volumeId are Kotlin strings, but they are written with bamInt64NumberOrNull
     * rather than bamValueOrNull, and fromJson reads them with readInt64. Changing either side
     * alone breaks the pairing between the two methods for those keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "keyword" to bamValueOrNull(keyword),
      "file_type" to bamValueOrNull(fileType),
      "tags" to bamValueOrNull(tags),
      "trash_only" to bamValueOrNull(trashOnly),
      "partition" to bamValueOrNull(partition),
      "sort_by" to bamValueOrNull(sortBy),
      "sort_order" to bamValueOrNull(sortOrder),
      "page_size" to bamValueOrNull(pageSize),
      "page_token" to bamValueOrNull(pageToken),
      "claw_id" to bamValueOrNull(clawId),
      "project_id" to bamInt64NumberOrNull(projectId),
      "volume_id" to bamInt64NumberOrNull(volumeId),
      "prefix_path" to bamValueOrNull(prefixPath),
    )

    companion object {
      // Unlike the other fields, file_type, partition and each tags element are passed as raw
      // values to their own types' fromJson instead of a generic reader. pageSize comes back as a
      // Double because it is read with readDouble.
      fun fromJson(json: BamValue.ObjectValue?): FileSearchRequest? {
        if (json == null) return null
        return FileSearchRequest(
          keyword = readString(json.fields["keyword"]),
          fileType = FileFileType.fromJson(json.fields["file_type"]),
          tags = readList(json.fields["tags"]) { FileFileTag.fromJson(it) },
          trashOnly = readBoolean(json.fields["trash_only"]),
          partition = FileFilePartition.fromJson(json.fields["partition"]),
          sortBy = readString(json.fields["sort_by"]),
          sortOrder = readString(json.fields["sort_order"]),
          pageSize = readDouble(json.fields["page_size"]),
          pageToken = readString(json.fields["page_token"]),
          clawId = readString(json.fields["claw_id"]),
          projectId = readInt64(json.fields["project_id"]),
          volumeId = readInt64(json.fields["volume_id"]),
          prefixPath = readString(json.fields["prefix_path"]),
        )
      }
    }
  }
