/*
 * Holds optional text content plus a nested user record, and converts both to and from a JSON
 * object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiDeveloperVoice(
    val content: String? = null,
    val user: ProductCommonUserInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "user" to bamValueOrNull(user),
    )

    companion object {
        // The nested user is decoded by passing the "user" entry through readObject to
        // ProductCommonUserInfo.fromJson, so its fields follow that type's own keys rather than
        // this one's.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDeveloperVoice? = json?.let {
            PublicApiDeveloperVoice(
                content = readString(it.fields["content"]),
                user = readObject(it.fields["user"]) { item -> ProductCommonUserInfo.fromJson(item) },
            )
        }
    }
}
