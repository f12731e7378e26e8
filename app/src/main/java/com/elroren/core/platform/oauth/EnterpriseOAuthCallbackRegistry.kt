package com.elroren.core.platform.oauth

/**
 * Holds the one callback waiting for an enterprise sign-in's auth code; the OAuth page hands the
 * code (or null when the user leaves) to it once.
 */
object EnterpriseOAuthCallbackRegistry {
    private var callback: ((String?) -> Unit)? = null

    @Synchronized
    fun register(callback: (String?) -> Unit) {
        this.callback = callback
    }

    @Synchronized
    fun unregister(callback: (String?) -> Unit) {
        if (this.callback === callback) this.callback = null
    }

    fun deliver(code: String?) {
        val pending = synchronized(this) { callback.also { callback = null } }
        pending?.invoke(code)
    }
}
