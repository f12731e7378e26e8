/*
 * Models the display tab info response as three fields: an untyped data map, a numeric code and a
 * message. toJson and fromJson both use the keys "data", "code" and "msg".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * 获取项目需要展示的 Tab 信息响应
 */
data class ProjectGetProjectDisplayTabInfoResponse(
    val data: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null json gives null, so callers must handle a missing response.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ProjectGetProjectDisplayTabInfoResponse(
                data = readJsonObject(json.fields["data"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
