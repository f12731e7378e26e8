/*
 * Process-wide bookkeeping shared by every storage backend: the cache roots already cleaned in
 * this process, and a retain count per directory that open bundle references use. The backend
 * calls it only while holding mutex, since the plain set and map have no locking of their own.
 */
package com.elroren.runtime.plugin

import kotlinx.coroutines.sync.Mutex

import okio.Path

internal object PortablePluginCacheCoordination {
    val mutex = Mutex()
    private val initializedRoots = mutableSetOf<String>()
    private val active = mutableMapOf<String, Int>()

    fun markRootInitialized(root: Path): Boolean = initializedRoots.add(root.toString())

    fun retain(path: Path) {
        val key = path.toString()
        active[key] = (active[key] ?: 0) + 1
    }

    fun release(path: Path) {
        val key = path.toString()
        val count = active[key] ?: return
        // Releasing an unknown path does nothing; the entry is dropped at zero, so isActive then
        // reports false.
        if (count <= 1) active.remove(key) else active[key] = count - 1
    }

    fun isActive(path: Path): Boolean = (active[path.toString()] ?: 0) > 0
}
