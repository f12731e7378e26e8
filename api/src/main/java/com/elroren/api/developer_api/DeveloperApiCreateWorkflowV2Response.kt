/*
 * Holds the create-workflow reply as a code, a message and a nested data object, and toJson and
 * fromJson map each of these to the same key. The nested data is built by readObject, which hands
 * the "data" entry to DeveloperApiCreateWorkflowV2Data.fromJson.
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

public data class DeveloperApiCreateWorkflowV2Response(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: DeveloperApiCreateWorkflowV2Data? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written with the int64 number helper. This matches
     * readInt64 on the way back in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        // Returns null when the reply object itself is null. The data field is decoded only inside
        // readObject's callback.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkflowV2Response? =
            json?.let {
                DeveloperApiCreateWorkflowV2Response(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(
                        it.fields["data"]
                    ) { value ->
                        DeveloperApiCreateWorkflowV2Data.fromJson(
                            value
                        )
                    },
                )
            }
    }
}
