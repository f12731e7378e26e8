/*
 * A function object taking no arguments and always returning null.
 */
package com.elroren.inputarea

internal object ModelSelectInputAreaPluginNull : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
