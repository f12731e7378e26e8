/*
 * Maps a code-run request between this data class and a BamValue object: toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back into a new instance.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CodeRunCodeRequest(
    val code: String? = null,
    val language: String? = null,
    val runMode: String? = null,
    val isolationKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "language" to language.bamValueOrNull(),
        "run_mode" to runMode.bamValueOrNull(),
        "isolation_key" to isolationKey.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null. Otherwise each key is looked up in fields,
        // and that result, which is null for an absent key, is passed to readString.
        fun fromJson(json: BamValue.ObjectValue?): CodeRunCodeRequest? {
            if (json == null) return null
            return CodeRunCodeRequest(
                code = readString(json.fields["code"]),
                language = readString(json.fields["language"]),
                runMode = readString(json.fields["run_mode"]),
                isolationKey = readString(json.fields["isolation_key"]),
            )
        }
    }
}
