/*
 * Distinguishes the two reasons a search shows no result list.
 */
package com.elroren.feature.search

public enum class MainSearchEmptyState {
    Error,
    NoResults,
}
