/*
 * Holds the scenes payload: a single list under "scenes", with each element read as an object,
 * parsed by UserUserScene.fromJson, and serialized back under that key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class UserGetUserScenesData(
    /** scene information list */
            val scenes: List<UserUserScene>? = null
) : BamJsonSerializable
 {
    companion object {


        fun fromJson(json: BamValue.ObjectValue?): UserGetUserScenesData? {
            if (json == null) return null
            return UserGetUserScenesData(
            readList(json.fields["scenes"]) {readObject(it) { value -> UserUserScene.fromJson(value) }})

        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // On output the whole list goes to bamValueOrNull, whereas on input each element is parsed
        // separately through readObject.
        return bamObject(
            "scenes" to bamValueOrNull(scenes))
    }
}
