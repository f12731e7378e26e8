/*
 * Models the card-list reply, made of a code, a message and a nested data object, and maps it to
 * and from a Bam JSON object. toJson and fromJson use the same three keys, and data is decoded
 * through DeveloperApiQueryCardListData.fromJson.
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

data class DeveloperApiQueryCardListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiQueryCardListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardListResponse? {
            json ?: return null
            return DeveloperApiQueryCardListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiQueryCardListData.fromJson(it) },
            )
        }
    }
}
