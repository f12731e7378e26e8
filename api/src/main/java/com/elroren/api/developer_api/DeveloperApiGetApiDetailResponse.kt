/*
 * Holds the reply to an API detail lookup: a code, a message and a nested
 * DeveloperApiApiDetailData. These are converted to and from a JSON object tree under code, msg
 * and data. fromJson returns null for a null object and otherwise decodes each field. The nested
 * data is handed to DeveloperApiApiDetailData.fromJson.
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

public data class DeveloperApiGetApiDetailResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: DeveloperApiApiDetailData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(`data`),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetApiDetailResponse? =
            if (json ==
                null
            ) {
                null
            } else {
                // Only code and msg get an explicit key check. data is passed to readObject even
                // when the key is absent.
                DeveloperApiGetApiDetailResponse(
                    code = run {
                        // code is a String property, but it is read with readInt64 and written
                        // with bamInt64NumberOrNull, the same way
                        // DeveloperApiGetAPIRespStructResponse treats its code.
                        val v = json.fields["code"]
                        if (v ==
                            null
                        ) {
                            null
                        } else {
                            v.readInt64()
                        }
                    },
                    msg = run {
                        val v = json.fields["msg"]
                        if (v ==
                            null
                        ) {
                            null
                        } else {
                            v.readString()
                        }
                    },
                    `data` = json.fields["data"].readObject { obj ->
                        DeveloperApiApiDetailData.fromJson(
                            obj,
                        )
                    },
                )
            }
    }
}
