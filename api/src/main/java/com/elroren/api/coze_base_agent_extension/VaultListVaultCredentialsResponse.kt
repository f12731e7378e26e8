/*
 * Models the reply to a credential list call: a code and msg pair, one page of VaultCredential
 * items, and the cursor state for the next page. toJson and fromJson share the same snake_case
 * keys, and fromJson hands each list element to VaultCredential.fromJson, so item parsing rules
 * live in that class.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VaultListVaultCredentialsResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: List<VaultCredential>? = null,
    public val nextCursor: String? = null,
    public val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore)
    )

    public companion object {
        // A null json argument yields null rather than an empty response object.
        public fun fromJson(json: BamValue.ObjectValue?): VaultListVaultCredentialsResponse? = json?.let {
            VaultListVaultCredentialsResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        `data` = readList(it.fields["data"]) { element ->
            readObject(element) { objectValue -> VaultCredential.fromJson(objectValue) }
        },
        nextCursor = readString(it.fields["next_cursor"]),
        hasMore = readBoolean(it.fields["has_more"])
            )
        }
    }
}
