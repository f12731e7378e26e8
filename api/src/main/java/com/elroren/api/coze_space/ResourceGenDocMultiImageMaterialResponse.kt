/*
 * Wraps the response to a document multi-image material request as a code, a message and a nested
 * data object. toJson writes the nested value through bamValueOrNull. fromJson hands the data
 * field to readObject, which gets ResourceDocMultiImageMaterial.fromJson as the parser for the
 * inner object.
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
  *  文档多图素材生成的响应体
  * */
data class ResourceGenDocMultiImageMaterialResponse (
    /**
      * 错误码
      * */
    val code: String? = null,
    /**
      * 错误信息
      * */
    val msg: String? = null,
    val data: ResourceDocMultiImageMaterial? = null,
) : BamJsonSerializable {
    /**
     * Unlike msg and data, the code field goes through the int64 helpers in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocMultiImageMaterialResponse? {
            if (json == null) return null
            return ResourceGenDocMultiImageMaterialResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceDocMultiImageMaterial.fromJson(it) },
            )
        }
    }
}
