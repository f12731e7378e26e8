/*
 * A file-private function object that takes no arguments and always returns null.
 */
package com.elroren.launcher

private object NullVoidFunction : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
