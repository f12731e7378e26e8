/*
 * Adapts an index-and-target key function into an index-only key lookup.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteShareTarget

internal class ListeningMinuteShareTargetKey(
    private val key: (Int, ListeningMinuteShareTarget) -> Any,
    private val items: List<ListeningMinuteShareTarget>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
