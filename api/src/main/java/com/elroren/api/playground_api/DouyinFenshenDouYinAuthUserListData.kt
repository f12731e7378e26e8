/*
 * Holds a list of authorised users together with a total count, and maps both to and from a Bam
 * object. fromJson walks the list field and builds each element with
 * DouyinFenshenDouYinAuthUserInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DouyinFenshenDouYinAuthUserListData(
    public val list: List<DouyinFenshenDouYinAuthUserInfo?>? = null,
    public val total: String? = null,
) : BamJsonSerializable {
    /**
     * total is a String written through bamInt64NumberOrNull and read with readInt64, which
     * matches how DouyinFenshenDebugDouYinResponse handles code.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "list" to bamValueOrNull(list),
        "total" to bamInt64NumberOrNull(total),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDouYinAuthUserListData? {
            json ?: return null
            // Each list element passes through readObject and then
            // DouyinFenshenDouYinAuthUserInfo.fromJson. The element type is nullable because that
            // fromJson returns null for a null object.
            return DouyinFenshenDouYinAuthUserListData(
                list = readList(json.fields["list"]) { valueObj ->
                    readObject(valueObj) { valueObj ->
                        DouyinFenshenDouYinAuthUserInfo.fromJson(valueObj)
                    }
                },
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
