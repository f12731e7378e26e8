/*
 * Pairs one main kind with one badge kind, compared by value as a data class.
 */
package com.elroren.feature.search

data class MainSearchAvatarPresentation(
    val main: MainSearchAvatarMain,
    val badge: MainSearchAvatarBadge,
)
