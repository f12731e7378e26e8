/*
 * Content-type function that returns null for every item it is given.
 */
package com.elroren.feature.listening

private class ListeningTranscriptNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
