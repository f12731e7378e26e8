/*
 * Holds a response envelope of a nested PublishPublishIntelligenceUnListData, a code and a
 * message, and converts it to and from a BamValue object tree using matching snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublishPublishIntelligenceUnListResponse(
    val data: PublishPublishIntelligenceUnListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null tree gives a null response, and the data field is parsed by the nested type's own
        // fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishIntelligenceUnListResponse? = json?.let {
            PublishPublishIntelligenceUnListResponse(
                data = readObject(it.fields["data"]) { nested -> PublishPublishIntelligenceUnListData.fromJson(nested) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
