/*
 * Describes a help center link request with no fields: fromJson turns any non-null object into a
 * new instance, and toJson always emits an empty object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployGetHelpCenterLinkRequest : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHelpCenterLinkRequest? = json?.let {
            PublicDeployGetHelpCenterLinkRequest(
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
