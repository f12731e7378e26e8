/*
 * Holds one page of file search results: a list of files plus a token for the next page. They are
 * written and read under the files and next_page_token keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

  data class FileSearchData(
    val files: List<FileFile>? = null,
    val nextPageToken: String? = null,
  ): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "files" to bamValueOrNull(files),
      "next_page_token" to bamValueOrNull(nextPageToken),
    )

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): FileSearchData? {
        if (json == null) return null
        return FileSearchData(
          files = readList(json.fields["files"]) { readObject(it) { item -> FileFile.fromJson(item) } },
          nextPageToken = readString(json.fields["next_page_token"]),
        )
      }
    }
  }
