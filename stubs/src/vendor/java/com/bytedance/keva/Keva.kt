// Stand-in for the Keva key-value storage SDK (com.bytedance.keva.Keva): named repositories of typed values, kept
// in memory for the life of the process.
package com.bytedance.keva

import java.util.concurrent.ConcurrentHashMap

open class Keva protected constructor() {
    private val values = ConcurrentHashMap<String, Any>()

    fun contains(key: String): Boolean = values.containsKey(key)
    fun erase(key: String) { values.remove(key) }
    fun getBoolean(key: String, defValue: Boolean): Boolean = values[key] as? Boolean ?: defValue
    fun getLong(key: String, defValue: Long): Long = values[key] as? Long ?: defValue
    fun getInt(key: String, defValue: Int): Int = values[key] as? Int ?: defValue
    fun getAll(): MutableMap<String, *> = HashMap(values)
    fun count(): Int = values.size
    fun clear() { values.clear() }
    fun getString(key: String, defValue: String?): String? = values[key] as? String ?: defValue
    fun getStringArray(key: String, defValue: Array<String>?): Array<String>? = (values[key] as? Array<*>)?.map { it as String }?.toTypedArray() ?: defValue
    fun storeBoolean(key: String, value: Boolean) { values[key] = value }
    fun storeLong(key: String, value: Long) { values[key] = value }
    fun storeInt(key: String, value: Int) { values[key] = value }
    fun storeString(key: String, value: String?) { if (value == null) values.remove(key) else values[key] = value }
    fun storeStringArray(key: String, value: Array<String>?) { if (value == null) values.remove(key) else values[key] = value.copyOf() }

    companion object {
        private val repos = ConcurrentHashMap<String, Keva>()

        @JvmStatic
        fun getRepo(name: String): Keva = repos.getOrPut(name) { Keva() }

        /** The repo, ready on return (in memory, nothing to load); the mode picks no other store here. */
        @JvmStatic
        fun getRepoSync(name: String, mode: Int): Keva = getRepo(name)
    }
}
