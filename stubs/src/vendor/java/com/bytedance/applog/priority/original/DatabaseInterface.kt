// Stand-in for the AppLog priority SDK's event store interface (com.bytedance.applog.priority.original
// .DatabaseInterface): stored events in insert order, read in batches and deleted once reported.
package com.bytedance.applog.priority.original

interface DatabaseInterface {
    fun insert(key: Model.EventKey, value: String): Model.EventKey
    fun query(limit: Int): List<Pair<Model.EventKey, String>>
    fun delete(keys: List<Model.EventKey>): Int
    fun count(): Int
    fun clear()
}
