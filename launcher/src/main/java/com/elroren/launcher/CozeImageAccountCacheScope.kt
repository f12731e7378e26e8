/*
 * Derives the image cache scope for an account session. A signed-out session with no scope uses
 * the public scope, and any other session gets a scope built from a hashed user and organization
 * identity plus the session generation.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.ui.image.CozeImageCacheScope

fun imageCacheScope(session: AccountSessionSnapshot): String {
    val identity = session.scope ?: return CozeImageCacheScope.Public.value
    // The NUL separator keeps pairs like ("ab","c") and ("a","bc") from hashing the same input.
    val digest = fnv1a64("${identity.userId}\u0000${identity.organizationId}")
    // The generation is written in hexadecimal, so generation 26 appears as "1a".
    return CozeImageCacheScope("session-$digest-${session.generation.toString(16)}").value
}

/**
 * XORs each UTF-16 char code into the hash and multiplies, with Long overflow wrapping silently.
 * It then prints the bits as unsigned hex.
 */
private fun fnv1a64(value: String): String {
    var hash = -3750763034362895579L
    value.forEach { character ->
        hash = hash xor character.code.toLong()
        hash *= 1099511628211L
    }
    return hash.toULong().toString(16)
}
