/*
 * Key-value persistence for route records, keyed by strings that HomeRouteStore builds.
 */
package com.elroren.app.navigation

internal interface HomeRouteStorage {
    fun read(key: String): HomeRouteRecord?
    fun write(key: String, record: HomeRouteRecord)
    fun remove(key: String)
}
