/*
 * Carries one optional cookie banner text between a Kotlin object and a wire object, using the key
 * cookie_banner_info in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiStoreCookieBannerRequest(
    val cookieBannerInfo: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives a null request; the key read here must stay the same as the one
         * toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiStoreCookieBannerRequest? = json?.let {
            DeveloperApiStoreCookieBannerRequest(
                it.fields["cookie_banner_info"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("cookie_banner_info" to cookieBannerInfo.bamValueOrNull())
}
