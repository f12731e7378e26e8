/*
 * A zero-argument function object that always returns null.
 */
package com.elroren.data.conversation

internal object NullLambda1 : Function0<Void?> {
    override fun invoke(): Void? = null
}
