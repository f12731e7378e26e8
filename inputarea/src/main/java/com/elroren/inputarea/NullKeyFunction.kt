/*
 * Content-type function that gives null for every item, whatever its value.
 */
package com.elroren.inputarea

private object NullKeyFunction : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
