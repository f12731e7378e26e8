/*
 * Models the reply to a file-version rollback: a status code, a message and an optional nested
 * ResourceRollbackFileVersionData. Writing and parsing mirror each other over the keys code, msg
 * and data, and the nested data is parsed through ResourceRollbackFileVersionData.fromJson.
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

data class ResourceRollbackFileVersionResponse(
    /**
     * 状态码。
     */
    val code: String? = null,

    /**
     * 状态信息
     */
    val msg: String? = null,

    val data: ResourceRollbackFileVersionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceRollbackFileVersionResponse? {
            if (json == null) return null
            return ResourceRollbackFileVersionResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceRollbackFileVersionData.fromJson(it) },
            )
        }
    }
}
