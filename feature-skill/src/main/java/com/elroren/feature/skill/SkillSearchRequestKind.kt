/*
 * Separates first-page requests from load-more requests in currentness checks.
 */
package com.elroren.feature.skill

internal enum class SkillSearchRequestKind {
    FirstPage,
    LoadMore,
}
