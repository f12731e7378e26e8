/*
 * Models a response holding code, msg and data, and converts it to and from a BamValue object.
 * toJson writes each property under its snake-case key, and fromJson reads the same keys back,
 * passing the nested data object to AdminCreateTaskExampleCategoryData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminCreateTaskExampleCategoryResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminCreateTaskExampleCategoryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // A null input returns null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleCategoryResponse? = json?.let {
            AdminCreateTaskExampleCategoryResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> AdminCreateTaskExampleCategoryData.fromJson(value) },
            )
        }
    }
}
