/*
 * Holds the list of recent files and converts it to and from a BamValue object under the key
 * files.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileGetRecentFilesData(val files: List<FileFile>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("files" to bamValueOrNull(files))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetRecentFilesData? {
            if (json == null) return null
            // readList hands each element to readObject and then to FileFile.fromJson, so the
            // items are parsed one at a time by the same handler.
            return FileGetRecentFilesData(files = readList(json.fields["files"]) { value -> readObject(value) { item -> FileFile.fromJson(item) } })
        }
    }
}
