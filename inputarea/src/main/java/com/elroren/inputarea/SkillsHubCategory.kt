/*
 * Enumerates three skills hub categories: Default, Official and Mine.
 */
package com.elroren.inputarea

enum class SkillsHubCategory {
    Default,
    Official,
    Mine
}
