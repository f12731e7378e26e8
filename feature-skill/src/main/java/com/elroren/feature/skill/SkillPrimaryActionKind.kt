/*
 * Five fixed action kinds, so an exhaustive when must handle every one.
 */
package com.elroren.feature.skill

enum class SkillPrimaryActionKind {
    Add,
    Purchase,
    Reenable,
    Renew,
    Use,
}
