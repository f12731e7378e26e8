/*
 * Content-type function that ignores its input and always returns null.
 */
package com.elroren.inputarea

object NullContentType : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = null
}
