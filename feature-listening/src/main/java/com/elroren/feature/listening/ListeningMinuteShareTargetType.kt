package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteShareTarget

internal class ListeningMinuteShareTargetType(private val items: List<ListeningMinuteShareTarget>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The items have no content type; only the lookup is kept.
        items[index]
        // Null gives every row the same content type.
        return null
    }
}
