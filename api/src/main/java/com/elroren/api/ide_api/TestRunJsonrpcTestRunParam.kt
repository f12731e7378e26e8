/*
 * Converts the parameters of a test-run call to and from a BamValue object tree. The Kotlin
 * camelCase names map to snake_case keys, and extra carries an open map of raw BamValue entries.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class TestRunJsonrpcTestRunParam(
    val params: String? = null,
    val needStream: Boolean? = null,
    val needReload: Boolean? = null,
    val extra: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * The keys need_stream and need_reload must match the ones fromJson reads, or a round trip
     * loses both flags.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "params" to bamValueOrNull(params),
        "need_stream" to bamValueOrNull(needStream),
        "need_reload" to bamValueOrNull(needReload),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestRunParam? {
            if (json == null) return null
            return TestRunJsonrpcTestRunParam(
                params = readString(json.fields["params"]),
                needStream = readBoolean(json.fields["need_stream"]),
                needReload = readBoolean(json.fields["need_reload"]),
                extra = readJsonObject(json.fields["extra"]),
            )
        }
    }
}
