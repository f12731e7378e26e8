/*
 * Classifies a URL as owned, foreign, or blocked, with a category string on the blocked case.
 */
package com.elroren.web.resource

public sealed interface WebLocalResourceUrlScope {
    public data object Owned : WebLocalResourceUrlScope
    public data object Foreign : WebLocalResourceUrlScope
    public data class Blocked(val category: String) : WebLocalResourceUrlScope
}
