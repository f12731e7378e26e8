// Stand-in for the Keva key-value storage SDK (com.bytedance.keva.Keva): named repositories of typed values. A repo
// opened (or a KevaImpl inited) once KevaBuilder has a context is kept in the app's SharedPreferences ("keva_<name>", loaded when opened,
// written through), so its values outlive the process; string arrays, and repos opened before, are kept in memory.
package com.bytedance.keva

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

open class Keva protected constructor() {
    private val values = ConcurrentHashMap<String, Any>()
    private var prefs: SharedPreferences? = null

    fun contains(key: String): Boolean = values.containsKey(key)
    fun erase(key: String) { values.remove(key); write { it.remove(key) } }
    fun getBoolean(key: String, defValue: Boolean): Boolean = values[key] as? Boolean ?: defValue
    fun getLong(key: String, defValue: Long): Long = values[key] as? Long ?: defValue
    fun getInt(key: String, defValue: Int): Int = values[key] as? Int ?: defValue
    fun getAll(): MutableMap<String, *> = HashMap(values)
    fun count(): Int = values.size
    fun clear() { values.clear(); write { it.clear() } }
    fun getString(key: String, defValue: String?): String? = values[key] as? String ?: defValue
    fun getStringArray(key: String, defValue: Array<String>?): Array<String>? = (values[key] as? Array<*>)?.map { it as String }?.toTypedArray() ?: defValue
    fun storeBoolean(key: String, value: Boolean) { values[key] = value; write { it.putBoolean(key, value) } }
    fun storeLong(key: String, value: Long) { values[key] = value; write { it.putLong(key, value) } }
    fun storeInt(key: String, value: Int) { values[key] = value; write { it.putInt(key, value) } }
    fun storeString(key: String, value: String?) { if (value == null) erase(key) else { values[key] = value; write { it.putString(key, value) } } }
    fun storeStringArray(key: String, value: Array<String>?) { if (value == null) values.remove(key) else values[key] = value.copyOf() }

    /** Keeps this repo in SharedPreferences "keva_<name>" (loading what is there) once KevaBuilder has a context. */
    protected fun keepWith(name: String) {
        prefs = KevaBuilder.getInstance().context?.getSharedPreferences("keva_$name", Context.MODE_PRIVATE)
        prefs?.all?.forEach { (key, value) -> if (value != null) values[key] = value }
    }

    private inline fun write(edit: (SharedPreferences.Editor) -> Unit) {
        val editor = prefs?.edit() ?: return
        edit(editor)
        editor.apply()
    }

    companion object {
        private val repos = ConcurrentHashMap<String, Keva>()

        @JvmStatic
        fun getRepo(name: String): Keva = repos.getOrPut(name) { Keva().apply { keepWith(name) } }

        /** The mode picks no other store here. */
        @JvmStatic
        fun getRepo(name: String, mode: Int): Keva = getRepo(name)

        /** The repo, ready on return; the mode picks no other store here. */
        @JvmStatic
        fun getRepoSync(name: String, mode: Int): Keva = getRepo(name)
    }
}
