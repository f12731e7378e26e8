/*
 * Holds keyed callbacks for the active and inactive states and runs one set, in insertion order,
 * on each state change unless interrupted.
 */
package com.elroren.inputarea

/**
 * Registry for app active / inactive transitions and interrupted flag.
 *
 * Not thread-safe.
 */
internal class InputAreaAppLifecycleManager {
    private val activeEffects = LinkedHashMap<String, () -> Unit>()
    private val inactiveEffects = LinkedHashMap<String, () -> Unit>()

    var interrupted = false
        private set

    fun addAppActive(key: String, effect: () -> Unit) {
        // getOrPut keeps the first effect for a key, so a later add under that key is ignored
        // until it is removed.
        activeEffects.getOrPut(key) { effect }
    }

    fun addAppInactive(key: String, effect: () -> Unit) {
        inactiveEffects.getOrPut(key) { effect }
    }

    fun removeAppActive(key: String) {
        activeEffects.remove(key)
    }

    fun removeAppInactive(key: String) {
        inactiveEffects.remove(key)
    }

    fun setInterrupted() {
        interrupted = true
    }

    fun clearInterrupted() {
        interrupted = false
    }

    fun onAppStateChanged(isActive: Boolean) {
        // A change that arrives while interrupted is dropped, and clearing the flag does not
        // replay it.
        if (interrupted) {
            return
        }
        val effects = if (isActive) activeEffects else inactiveEffects
        // The snapshot lets an effect add or remove keys during the loop.
        effects.values.toList().forEach { it() }
    }
}
