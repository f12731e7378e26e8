/*
 * Holds the target app ID and an account hint for an installation consent request, and converts
 * both to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AppInstallationConsentRequest2(
    /**
     * 安装目标 App ID
     */
    val appid: String? = null,
    /**
     * 安装账户预填参数
     */
    val installationAccountHint: String? = null,
) : BamJsonSerializable {

    /**
     * The keys appid and installation_account_hint must match the ones fromJson reads. If they
     * differ, a value written here is lost when it is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to appid.bamValueOrNull(),
        "installation_account_hint" to installationAccountHint.bamValueOrNull(),
    )

    companion object {

        // A null object gives null; otherwise each string is read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): AppInstallationConsentRequest2? {
            if (json == null) return null
            return AppInstallationConsentRequest2(
                appid = readString(json.fields["appid"]),
                installationAccountHint = readString(json.fields["installation_account_hint"]),
            )
        }
    }
}
