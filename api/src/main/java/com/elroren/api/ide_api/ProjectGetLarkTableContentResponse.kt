/*
 * Models the Lark table content reply: an optional data payload, a numeric code and a text msg.
 * Each is written to and read from a BamValue object under a key with the same name as the field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectGetLarkTableContentResponse(
    val data: ProjectGetLarkTableContentData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetLarkTableContentResponse? {
            if (json == null) return null
            return ProjectGetLarkTableContentResponse(
                data = readObject(json.fields["data"]) {
                    ProjectGetLarkTableContentData.fromJson(it)
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
