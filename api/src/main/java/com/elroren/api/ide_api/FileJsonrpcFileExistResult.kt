/*
 * Holds a list of booleans returned by a file-existence query and converts it to and from a BAM
 * object under the snake_case key "exist_list".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

data class FileJsonrpcFileExistResult(
    val existList: List<Boolean>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "exist_list" to bamValueOrNull(existList)
        )
    }

    companion object {
        /**
         * Returns null only when no object is passed in; otherwise it reads each list element with
         * readBoolean.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileExistResult? {
            if (json == null) return null
            return FileJsonrpcFileExistResult(
                existList = readList(json.fields["exist_list"]) { readBoolean(it) }
            )
        }
    }
}
