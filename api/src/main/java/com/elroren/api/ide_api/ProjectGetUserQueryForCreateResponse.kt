/*
 * Response to the user-query request: a nested data object plus a numeric code and a message, each
 * kept under the keys "data", "code" and "msg". fromJson passes the nested object through
 * readObject to ProjectGetUserQueryForCreateData.fromJson, and toJson writes it back with
 * bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取用户query信息响应
 */
data class ProjectGetUserQueryForCreateResponse(
    val data: ProjectGetUserQueryForCreateData? = null,
    /**
     * 状态码，0 为成功，非0 为失败。
     */
    val code: kotlin.Double? = null,
    /**
     * 状态信息，请求成功为 'Success'，请求失败为具体的错误信息。
     */
    val msg: kotlin.String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateResponse? {
            // A null object gives a null response, not one whose fields are all null.
            if (json == null) return null
            return ProjectGetUserQueryForCreateResponse(
                data = readObject(json.fields["data"]) { ProjectGetUserQueryForCreateData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
