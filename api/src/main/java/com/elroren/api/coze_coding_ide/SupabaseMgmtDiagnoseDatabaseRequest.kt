/*
 * Request body for starting a database diagnosis, mapped to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 触发数据库诊断请求 */
public data class SupabaseMgmtDiagnoseDatabaseRequest(
    public val xCozeToken: String? = null,
    public val env: String? = null,
) : BamJsonSerializable {
    /**
     * The token is stored under the hyphenated key x-coze-token, not its Kotlin name; fromJson
     * reads the same key, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "env" to bamValueOrNull(env),
    )

    public companion object {
        // A null object yields null rather than an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDiagnoseDatabaseRequest? = json?.let {
            SupabaseMgmtDiagnoseDatabaseRequest(
            xCozeToken = it.fields["x-coze-token"].readString(),
            env = it.fields["env"].readString()
        )
        }
    }
}
