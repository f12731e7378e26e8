/*
 * Function object whose invocation does nothing and returns null.
 */
package com.elroren.data.device

internal object NullInvoker1 : () -> Void? {
    override fun invoke(): Void? = null
}
