/*
 * Wraps a single optional uid string and converts it to and from a one-key BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeishuFeishuIsLoginData(
    val uid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "uid" to bamValueOrNull(uid),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuIsLoginData? {
            val obj = json ?: return null
            // Only a null object yields null. An object without "uid" still produces an instance,
            // leaving uid to whatever readString returns.
            return FeishuFeishuIsLoginData(
                uid = readString(obj.fields["uid"]),
            )
        }
    }
}
