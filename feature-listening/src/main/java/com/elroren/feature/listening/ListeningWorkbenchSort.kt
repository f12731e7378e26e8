package com.elroren.feature.listening

/**
 * Only two orders exist; the sort option list has one row for each.
 */
enum class ListeningWorkbenchSort {
    Newest,
    Oldest,
}
