/*
 * Wraps a publish-connector list reply in a data, code and msg envelope. fromJson parses data
 * through PublishPublishConnectorListData.fromJson, so the nested payload follows that class's
 * keys, while code and msg are read as single values.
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

data class PublishPublishConnectorListResponse(
    val data: PublishPublishConnectorListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishConnectorListResponse? = json?.let {
            PublishPublishConnectorListResponse(
                data = readObject(json.fields["data"]) { PublishPublishConnectorListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
