/*
 * Converts an event item detail response to and from a BamValue object, using the same three keys
 * in toJson and fromJson. The nested event is not parsed here but handed to
 * CozeEventCozeEventBasic's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeV25GetEventItemDetailResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val event: CozeEventCozeEventBasic? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "event" to bamValueOrNull(this.event)
    )

    public companion object {
        // A null object gives a null response, not an instance with every field null. The code
        // field is typed as a Double, not an integer type.
        public fun fromJson(json: BamValue.ObjectValue?): CozeV25GetEventItemDetailResponse? =
            json?.let {
                CozeV25GetEventItemDetailResponse(
                    code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString(),
                    event = json.fields["event"].readObject(CozeEventCozeEventBasic::fromJson)
                )
            }
    }
}
