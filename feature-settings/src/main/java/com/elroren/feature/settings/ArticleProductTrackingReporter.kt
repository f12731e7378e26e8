/*
 * Callback that receives an event name and its string properties. Because it is a fun interface, a
 * lambda can implement it.
 */
package com.elroren.feature.settings

fun interface ArticleProductTrackingReporter {
    fun report(event: String, properties: Map<String, String>)
}
