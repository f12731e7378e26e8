/*
 * Content-type function that returns null for every item, so no item gets its own type.
 */
package com.elroren.feature.listening

object ListeningParticipantNoContentType : Function1<Any?, Void?> {
    override operator fun invoke(item: Any?): Void? = null
}
