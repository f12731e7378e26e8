/*
 * Four listing states a skill product can be in.
 */
package com.elroren.domain.skill

enum class SkillProductStatus {
    NeverListed,
    Listed,
    Unlisted,
    Banned,
}
