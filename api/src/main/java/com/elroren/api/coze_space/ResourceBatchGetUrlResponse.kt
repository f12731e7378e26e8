/*
 * Carries the batch URL reply: a result code, a message and the list of URLs, mapped to and from
 * BamValue under the keys code, msg and url_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceBatchGetUrlResponse(
    val code: String? = null,
    val msg: String? = null,
    val urlList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "url_list" to bamValueOrNull(urlList),
    )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): ResourceBatchGetUrlResponse? {
            val json = value ?: return null
            return ResourceBatchGetUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                urlList = readList(json.fields["url_list"]) { readString(it) },
            )
        }
    }
}
