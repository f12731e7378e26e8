/*
 * Carries a list of path strings and converts it to and from a BamValue object under one key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FileJsonrpcFileExistParam(
    val pathList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The JSON key is path_list while the property is pathList, so a rename must change this line
     * and fromJson together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path_list" to pathList.bamValueOrNull(),
    )

    companion object Companion {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileExistParam? {
            if (json == null) return null
            return FileJsonrpcFileExistParam(
                readList(json.fields["path_list"]) { readString(it) },
            )
        }
    }
}
