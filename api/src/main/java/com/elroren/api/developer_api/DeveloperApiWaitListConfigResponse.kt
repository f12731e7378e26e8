/*
 * Wraps a wait-list config in a response envelope with code, msg and data fields. fromJson reads
 * the envelope and passes the nested data object to DeveloperApiWaitListConfig.fromJson, while
 * toJson writes data with bamValueOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiWaitListConfigResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWaitListConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. The data entry is parsed by readObject with the config's own
        // fromJson, so its keys must match those that DeveloperApiWaitListConfig reads.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWaitListConfigResponse? = json?.let {
            DeveloperApiWaitListConfigResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject<DeveloperApiWaitListConfig>(it.fields["data"]) { value ->
                    value.let { nested -> DeveloperApiWaitListConfig.fromJson(nested) }
                },
            )
        }
    }
}
