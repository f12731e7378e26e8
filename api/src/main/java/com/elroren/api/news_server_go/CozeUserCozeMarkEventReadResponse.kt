/*
 * Carries a numeric code and a text message, and converts them to and from a BAM object that uses
 * the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeMarkEventReadResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives a null response, not an empty one. Otherwise each field is looked up
         * by key, and a missing key reaches the reader as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeMarkEventReadResponse? = if (json == null) null else CozeUserCozeMarkEventReadResponse(
            readDouble(json.fields["code"]),
            readString(json.fields["message"])
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )
}
