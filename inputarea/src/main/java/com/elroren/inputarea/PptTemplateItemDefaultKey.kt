/*
 * A key function that ignores its argument and always returns null.
 */
package com.elroren.inputarea

object PptTemplateItemDefaultKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
