/*
 * A no-argument function object whose invoke always returns null.
 */
package com.elroren.data.commerce

internal object CachedUserInfoProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
