/*
 * Wraps the file generation response as a code, a message and a nested ResourceGenDocResponseData,
 * and turns it to and from the Bam JSON tree under the keys code, msg and data. Its shape and
 * helper calls match ResourceGenDocMultiImageMaterialResponse, and only the data type differs.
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

/**
  *  文件生成的响应体
  * */
data class ResourceGenDocResponse (
    /**
      * 错误码
      * */
    val code: String? = null,
    /**
      * 错误信息
      * */
    val msg: String? = null,
    val data: ResourceGenDocResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocResponse? {
            if (json == null) return null
            // readObject receives ResourceGenDocResponseData.fromJson as the parser for the nested
            // data object.
            return ResourceGenDocResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGenDocResponseData.fromJson(it) },
            )
        }
    }
}
