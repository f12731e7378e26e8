/*
 * Models the follower-list reply as an optional code, message and PublicApiGetFollowerListData
 * payload. toJson writes the three fields under lowercase keys. fromJson reads them back from
 * those same keys and hands the nested data object to PublicApiGetFollowerListData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetFollowerListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetFollowerListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null input gives a null result rather than an empty response; a non-null object always
        // produces an instance built from whatever the read helpers return.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetFollowerListResponse? {
            if (json == null) return null
            return PublicApiGetFollowerListResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { PublicApiGetFollowerListData.fromJson(it) },
            )
        }
    }
}
