/*
 * Models the reply to a card metadata publish: a code, a message and an optional
 * DeveloperApiCardMetaPublishData payload under the data key. fromJson reads the payload by
 * unwrapping the data field with readObject and passing it to
 * DeveloperApiCardMetaPublishData.fromJson, and toJson writes it back through bamValueOrNull.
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

/**
 * Response payload for publishing card metadata.
 */
public data class DeveloperApiCardMetaPublishResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCardMetaPublishData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    public companion object {
        /**
         * Parses a JSON object; returns null for null input.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardMetaPublishResponse? {
            if (json == null) return null
            return DeveloperApiCardMetaPublishResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiCardMetaPublishData.fromJson(it) },
            )
        }
    }
}
