/*
 * Suspending storage of a pending route string, which is read back as nullable.
 */
package com.elroren.domain.externallaunch

interface ExternalLaunchPendingRouteStore {
    suspend fun save(route: String)

    suspend fun read(): String?

    suspend fun clear()
}
