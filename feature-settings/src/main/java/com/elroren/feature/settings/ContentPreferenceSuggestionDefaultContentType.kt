/*
 * Ignores its argument and always returns null, whatever value arrives.
 */
package com.elroren.feature.settings

private object ContentPreferenceSuggestionDefaultContentType : (Any?) -> Nothing? {
        override fun invoke(p1: Any?): Nothing? = null
}
