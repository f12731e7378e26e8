/*
 * Models the task progress reply: a list of progress entries plus a status code and a message.
 * toJson writes each field under its JSON key. fromJson rebuilds the object, handing each list
 * element to DeveloperApiProgressData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Get task progress
 */
data class DeveloperApiGetTaskProgressResponse(
    val data: List<DeveloperApiProgressData>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String but goes out through bamInt64NumberOrNull, and fromJson reads it back with
     * readInt64, so the two calls have to change together.
     */
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {

        fun fromJson(json: ObjectValue?): DeveloperApiGetTaskProgressResponse? {
            if (json == null) return null
            return DeveloperApiGetTaskProgressResponse(
                data = json.fields["data"].let { readList(it) { it2 -> readObject(it2) { it3 -> DeveloperApiProgressData.fromJson(it3) } } },
                code = json.fields["code"].let { readInt64(it) },
                msg = json.fields["msg"].let { readString(it) },
            )
        }
    }
}
