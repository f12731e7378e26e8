/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.elroren.feature.share

private object ShareSessionLoadingNullContentType: (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
