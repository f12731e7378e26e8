/*
 * Holds the reply to a playground record lookup and converts it to and from a BamValue object
 * tree. toJson writes each field under its wire key, and the companion fromJson reads them back,
 * passing the nested "data" object to DeveloperApiGetPlaygroundRecordResponseData.fromJson.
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

data class DeveloperApiGetPlaygroundRecordResponse(
    val code: String? = null,
    val msg: String? = null,
    val `data`: DeveloperApiGetPlaygroundRecordResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundRecordResponse? {
            // A null tree gives a null result, not an instance with every field null.
            if (json == null) return null
            return DeveloperApiGetPlaygroundRecordResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                `data` = json.fields["data"].readObject { DeveloperApiGetPlaygroundRecordResponseData.fromJson(it) },
            )
        }
    }
}
