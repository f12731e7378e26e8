/*
 * Carries an error code and an error message, both nullable, and maps them to and from a BAM
 * object under the capitalised keys ErrorCode and ErrorMessage.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TestRunJsonrpcErrorDetail(
    val errorCode: String? = null,
    val errorMessage: String? = null,
) : BamJsonSerializable {
    /**
     * The keys are capitalised, unlike the property names, and fromJson reads the same spellings,
     * so the two methods must stay in step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ErrorCode" to bamValueOrNull(errorCode),
        "ErrorMessage" to bamValueOrNull(errorMessage),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcErrorDetail? = json?.let {
            TestRunJsonrpcErrorDetail(
                errorCode = readString(it.fields["ErrorCode"]),
                errorMessage = readString(it.fields["ErrorMessage"]),
            )
        }
    }
}
