/*
 * Holds a validation outcome: a nullable valid flag and optional error detail. toJson and fromJson
 * both use the snake_case key error_detail.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class TestRunJsonrpcTestValidateResult(
    val valid : Boolean? = null,
    val errorDetail : TestRunJsonrpcErrorDetail? = null,
) : BamJsonSerializable {
    /**
     * The wire key is error_detail, not errorDetail. Renaming either side breaks round trips with
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "valid" to bamValueOrNull(valid),
        "error_detail" to bamValueOrNull(errorDetail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestValidateResult? {
            if (json == null) return null
            return TestRunJsonrpcTestValidateResult(
                valid = readBoolean(json.fields["valid"]),
                errorDetail = readObject(json.fields["error_detail"]) { TestRunJsonrpcErrorDetail.fromJson(it) },
            )
        }
    }
}
