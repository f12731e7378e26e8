/*
 * Maps the parameters of a node debug request between Kotlin properties and a BamValue object:
 * toJson writes three keys and fromJson reads the same three back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class TestRunJsonrpcNodeDebugParam(
    val params: String? = null,
    val nodeId: String? = null,
    val needReload: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Property names become snake_case keys (nodeId to node_id, needReload to need_reload), and
     * fromJson must use identical keys for a value written here to be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "params" to bamValueOrNull(params),
        "node_id" to bamValueOrNull(nodeId),
        "need_reload" to bamValueOrNull(needReload),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcNodeDebugParam? {
            if (json == null) {
                return null
            }
            return TestRunJsonrpcNodeDebugParam(
                params = readString(json.fields["params"]),
                nodeId = readString(json.fields["node_id"]),
                needReload = readBoolean(json.fields["need_reload"]),
            )
        }
    }
}
