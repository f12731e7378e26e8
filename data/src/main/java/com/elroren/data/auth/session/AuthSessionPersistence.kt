/*
 * Saves, loads and clears one login-session snapshot, stored as a JSON string under a single key
 * in a key-value store. initialize must run first: until it does, loads return null and saves and
 * clears do nothing. Saving builds the JSON by hand with escaped strings and a timestamp from the
 * injected clock. Loading parses the text and fills each missing or mistyped field with a default.
 */
package com.elroren.data.auth.session

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.auth.AuthSessionSnapshot
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.kv.CozeKeyValueStore

/**
 * 持久化身份会话快照。
 *
 * kv 存储可用时使用。否则操作为无操作。
 */
internal object AuthSessionPersistence {
    /**
     * There is one snapshot slot, so each save replaces the previous one.
     */
    private const val KEY_SESSION_SNAPSHOT = "auth.session.snapshot"

    /**
     * This state is shared by every call. It stays null until initialize, which makes every
     * storage operation return early.
     */
    private var keyValueStore: CozeKeyValueStore? = null
    /**
     * Before initialize, every saved snapshot gets updatedAtMillis 0.
     */
    private var currentTimeMillisProvider: () -> Long = { 0L }

    fun initialize(store: CozeKeyValueStore, currentTimeMillisProvider: () -> Long) {
        keyValueStore = store
        this.currentTimeMillisProvider = currentTimeMillisProvider
    }

    /**
     * Always records isLogin = true. Only the last login method and the clock value come from
     * outside the UserInfo.
     */
    suspend fun saveUserInfo(userInfo: UserInfo, lastLoginMethod: String) {
        val snapshot = AuthSessionSnapshot(
            isLogin = true,
            userId = userInfo.userId,
            name = userInfo.name,
            userName = userInfo.userName,
            avatarUrl = userInfo.avatarUrl,
            maskedPhone = userInfo.maskedPhone,
            jobName = userInfo.jobName,
            userType = userInfo.userType,
            accountType = userInfo.accountType,
            accountId = userInfo.accountId,
            lastLoginMethod = lastLoginMethod,
            updatedAtMillis = currentTimeMillis(),
            isAvatarAuditing = userInfo.isAvatarAuditing,
            isNameAuditing = userInfo.isNameAuditing,
            isUserNameAuditing = userInfo.isUserNameAuditing,
        )
        saveSnapshot(snapshot)
    }

    suspend fun loadUserInfo(): UserInfo? {
        return loadSnapshot()?.toUserInfo()
    }

    /**
     * Returns null when the store is uninitialized, when the key is absent, or when parsing gives
     * no JSON object.
     */
    suspend fun loadSnapshot(): AuthSessionSnapshot? {
        val storage = keyValueStore ?: return null
        val json = storage.getString(KEY_SESSION_SNAPSHOT) ?: return null
        return parseDataJsonObjectOrNull(json)?.toSnapshot()
    }

    suspend fun clear() {
        val storage = keyValueStore ?: return
        storage.remove(KEY_SESSION_SNAPSHOT)
    }

    private suspend fun saveSnapshot(snapshot: AuthSessionSnapshot) {
        val storage = keyValueStore ?: return
        storage.putString(KEY_SESSION_SNAPSHOT, snapshot.toJson())
    }

    /**
     * Strings go through jsonQuoted. Booleans and the timestamp are written as bare literals. A
     * null userType or accountType becomes the JSON literal null, which intValue reads back as
     * null.
     */
    private fun AuthSessionSnapshot.toJson(): String = buildString {
        append('{')
        appendJsonField("isLogin", isLogin.toString()); append(',')
        appendJsonField("userId", jsonQuoted(userId)); append(',')
        appendJsonField("name", jsonQuoted(name)); append(',')
        appendJsonField("userName", jsonQuoted(userName)); append(',')
        appendJsonField("avatarUrl", jsonQuoted(avatarUrl)); append(',')
        appendJsonField("maskedPhone", jsonQuoted(maskedPhone)); append(',')
        appendJsonField("jobName", jsonQuoted(jobName)); append(',')
        appendJsonField("userType", userType?.toString() ?: "null"); append(',')
        appendJsonField("accountType", accountType?.toString() ?: "null"); append(',')
        appendJsonField("accountId", jsonQuoted(accountId)); append(',')
        appendJsonField("lastLoginMethod", jsonQuoted(lastLoginMethod)); append(',')
        appendJsonField("updatedAtMillis", updatedAtMillis.toString()); append(',')
        appendJsonField("isAvatarAuditing", isAvatarAuditing.toString()); append(',')
        appendJsonField("isNameAuditing", isNameAuditing.toString()); append(',')
        appendJsonField("isUserNameAuditing", isUserNameAuditing.toString())
        append('}')
    }

    private fun StringBuilder.appendJsonField(name: String, value: String) {
        append(jsonQuoted(name))
        append(':')
        append(value)
    }

    /**
     * Missing or unreadable fields default to "" for strings, false for flags and 0 for the
     * timestamp. userType and accountType stay nullable.
     */
    private fun DataJsonValue.ObjectValue.toSnapshot() = AuthSessionSnapshot(
        isLogin = booleanValue("isLogin") ?: false,
        userId = stringValue("userId") ?: "",
        name = stringValue("name") ?: "",
        userName = stringValue("userName") ?: "",
        avatarUrl = stringValue("avatarUrl") ?: "",
        maskedPhone = stringValue("maskedPhone") ?: "",
        jobName = stringValue("jobName") ?: "",
        userType = intValue("userType"),
        accountType = intValue("accountType"),
        accountId = stringValue("accountId") ?: "",
        lastLoginMethod = stringValue("lastLoginMethod") ?: "",
        updatedAtMillis = longValue("updatedAtMillis") ?: 0L,
        isAvatarAuditing = booleanValue("isAvatarAuditing") ?: false,
        isNameAuditing = booleanValue("isNameAuditing") ?: false,
        isUserNameAuditing = booleanValue("isUserNameAuditing") ?: false,
    )

    /**
     * Accepts real booleans, the strings "true"/"false" only (so "1" gives null), and numbers,
     * where any non-zero value such as 0.5 counts as true.
     */
    private fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean? {
        return when (val value = fields[name]) {
            is DataJsonValue.BooleanValue -> value.value
            is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
            is DataJsonValue.NumberValue -> value.value.toDoubleOrNull()?.let { it != 0.0 }
            else -> null
        }
    }

    /**
     * Numbers are truncated toward zero (2.9 gives 2). Strings must be whole integers ("2.0" gives
     * null). A boolean maps to 1 or 0.
     */
    private fun DataJsonValue.ObjectValue.intValue(name: String): Int? {
        val value = fields[name]
        return when (value) {
            is DataJsonValue.NumberValue -> value.value.toDoubleOrNull()?.toInt()
            is DataJsonValue.StringValue -> value.value.toIntOrNull()
            is DataJsonValue.BooleanValue -> if (value.value) 1 else 0
            else -> null
        }
    }

    /**
     * Wraps the value in double quotes and escapes backslash, quote and the common control
     * characters, so stored names can't break the JSON.
     */
    private fun jsonQuoted(value: String): String = buildString {
        append('"')
        value.forEach { char ->
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> {
                    if (char.code < 0x20) {
                        append("\\u")
                        append(char.code.toString(16).padStart(4, '0'))
                    } else {
                        append(char)
                    }
                }
            }
        }
        append('"')
    }

    private fun currentTimeMillis(): Long = currentTimeMillisProvider()
}
