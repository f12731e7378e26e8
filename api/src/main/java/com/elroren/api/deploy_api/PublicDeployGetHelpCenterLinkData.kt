/*
 * Holds the help center link as one optional string under the key link, which fromJson reads and
 * toJson writes back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployGetHelpCenterLinkData(
    val link: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHelpCenterLinkData? = json?.let {
            PublicDeployGetHelpCenterLinkData(
                link = readString(it.fields["link"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "link" to bamValueOrNull(link)
    )
}
