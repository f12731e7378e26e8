/*
 * Models the draft bot display info reply, holding a code, a message and a nested data object, and
 * converts all three to and from BAM objects.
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

data class DeveloperApiGetDraftBotDisplayInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDraftBotDisplayInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotDisplayInfoResponse? = json?.let {
            DeveloperApiGetDraftBotDisplayInfoResponse(
                json.fields["code"].readInt64(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { DeveloperApiDraftBotDisplayInfoData.fromJson(it) },
            )
        }
    }
}
