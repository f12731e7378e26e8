/*
 * Holds the redirect URL for an auth callback and maps it to the redirect_url key in both
 * directions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployAuthCallbackRequest(
    val redirectUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "redirect_url" to bamValueOrNull(this.redirectUrl)
    )

    public companion object {
        // Returns null only when the object itself is null; a non-null object always gives an
        // instance, even if the key is missing.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployAuthCallbackRequest? = json?.let {
            PublicDeployAuthCallbackRequest(
                redirectUrl = readString(it.fields["redirect_url"])
            )
        }
    }
}
