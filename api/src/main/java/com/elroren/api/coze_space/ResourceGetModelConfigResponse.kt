/*
 * Holds the model-config reply (a code, a message and a list of model configs) and converts it to
 * and from a BamValue object. fromJson reads the same three keys that toJson writes, so the two
 * must change together.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取模型配置接口的返回体。
 */
data class ResourceGetModelConfigResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<ResourceModelConfig>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelConfigResponse? {
            if (json == null) return null
            // code is a String that is written as an int64 number. Each item of the data list goes
            // through readObject and then ResourceModelConfig.fromJson.
            return ResourceGetModelConfigResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readList(json.fields["data"]) { readObject(it) { ResourceModelConfig.fromJson(it) } },
            )
        }
    }
}
