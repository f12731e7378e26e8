/*
 * Holds the optional parameters for a test validation, a relative path and a validate config
 * string, serialised to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TestRunJsonrpcTestValidateParam(
    val relativePath: String? = null,
    val validateConfig: String? = null,
) : BamJsonSerializable {
    /**
     * Both properties map to snake_case keys, relative_path and validate_config, which are the
     * same keys fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "relative_path" to relativePath.bamValueOrNull(),
        "validate_config" to validateConfig.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestValidateParam? {
            // A null object returns null instead of an instance whose two fields are both null.
            if (json == null) return null
            return TestRunJsonrpcTestValidateParam(
                relativePath = json.fields["relative_path"].readString(),
                validateConfig = json.fields["validate_config"].readString()
            )
        }
    }
}
