/*
 * Private singleton function that takes nothing and always returns null.
 */
package com.elroren.launcher

private object ContentNullInvoker9 : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
