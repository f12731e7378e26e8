/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.elroren.feature.settings

private object ProcessTaskNullContentType : (Any?) -> Nothing? {
    override fun invoke(ignored: Any?): Nothing? = null
}
