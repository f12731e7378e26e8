/*
 * Builds and parses a request that pairs a token string with an auth email configuration. toJson
 * hands the nested config to bamValueOrNull, and fromJson rebuilds it through readObject and
 * SupabaseMgmtAuthEmailConfig.fromJson. The nested type's own methods therefore decide the shape
 * of that inner object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString
import kotlin.to

data class SupabaseMgmtUpdateAuthConfigRequest(
    val xCozeToken: String? = null,
    val config: SupabaseMgmtAuthEmailConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "config" to bamValueOrNull(config),
    )

    companion object {
        // Null input gives null.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateAuthConfigRequest? = json?.let {
            SupabaseMgmtUpdateAuthConfigRequest(
                xCozeToken = it.fields["x-coze-token"].readString(),
                config = it.fields["config"].readObject { fields -> SupabaseMgmtAuthEmailConfig.fromJson(fields) },
            )
        }
    }
}
