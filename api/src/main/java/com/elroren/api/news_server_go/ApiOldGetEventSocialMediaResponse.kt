/*
 * Converts the social-media response to and from a JSON object. It keeps code as a Double, message
 * as a String and data as a nested EventsSocialMediaDetail decoded through its own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiOldGetEventSocialMediaResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: EventsSocialMediaDetail? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiOldGetEventSocialMediaResponse? {
            // Returns null for a null object. Otherwise the data field goes through readObject,
            // which hands its object node to EventsSocialMediaDetail.fromJson.
            if (json == null) return null
            return ApiOldGetEventSocialMediaResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { obj -> EventsSocialMediaDetail.fromJson(obj) },
            )
        }
    }
}
