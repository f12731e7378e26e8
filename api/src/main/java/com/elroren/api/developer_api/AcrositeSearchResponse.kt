/*
 * Wraps the reply to an Acrosite search: a code, a message and an optional AcrositeSearchData
 * payload, each read from and written to a BamValue object.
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

data class AcrositeSearchResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: AcrositeSearchData? = null
): BamJsonSerializable {
    public companion object {
        /**
         * code is declared String? but is read with readInt64 and written with
         * bamInt64NumberOrNull, so both directions go through those helpers; data is decoded by
         * AcrositeSearchData.fromJson through readObject.
         */
        public fun fromJson(json: BamValue.ObjectValue?): AcrositeSearchResponse? = json?.let {
            AcrositeSearchResponse(
                code = (it.fields["code"]).readInt64(),
                msg = (it.fields["msg"]).readString(),
                data = (it.fields["data"]).readObject { AcrositeSearchData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
}
