/*
 * Wraps the explore bot list reply as code, msg and data in one JSON object. The nested data
 * object is handed to DeveloperApiGetExploreBotListData.fromJson, so its parsing lives there.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetExploreBotListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetExploreBotListData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull and read with readInt64, so
     * keep the two helpers paired if its type changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreBotListResponse? = json?.let {
            DeveloperApiGetExploreBotListResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { element -> DeveloperApiGetExploreBotListData.fromJson(element) },

            )
        }
    }
}
