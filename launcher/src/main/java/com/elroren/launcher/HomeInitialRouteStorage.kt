/*
 * A string key-value store that the route persistence reads, writes and clears.
 */
package com.elroren.launcher

interface HomeInitialRouteStorage {
    fun read(key: String): String?
    fun write(key: String, value: String)
    fun remove(key: String)
}
