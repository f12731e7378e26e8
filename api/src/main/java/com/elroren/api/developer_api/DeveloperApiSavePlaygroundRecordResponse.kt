/*
 * Carries the reply of a save-playground-record call, laid out like the card-template response.
 * toJson writes "code", "msg" and "data", and fromJson reads them back, passing the nested object
 * to DeveloperApiSavePlaygroundRecordResponseData.fromJson.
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

data class DeveloperApiSavePlaygroundRecordResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiSavePlaygroundRecordResponseData? = null
) : BamJsonSerializable {
    /**
     * code is a String property but goes out through bamInt64NumberOrNull and comes in through
     * readInt64; changing its type means changing both.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null for a null object. Otherwise it builds the response even when keys are
        // absent, since each missing key passes null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSavePlaygroundRecordResponse? {
            if (json == null) return null
            return DeveloperApiSavePlaygroundRecordResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiSavePlaygroundRecordResponseData.fromJson(it) }
            )
        }
    }
}
