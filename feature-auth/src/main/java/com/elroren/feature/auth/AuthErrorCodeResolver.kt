/*
 * Turns a failure into an optional error code and a display message.
 */
package com.elroren.feature.auth

interface AuthErrorCodeResolver {
    fun resolve(error: Throwable): String?

    fun resolveMessage(error: Throwable): String? = error.message

    companion object {
        /**
         * Never yields a code, though resolveMessage still returns the throwable's message.
         */
        val None = object : AuthErrorCodeResolver {
            override fun resolve(error: Throwable): String? = null
        }
    }
}
