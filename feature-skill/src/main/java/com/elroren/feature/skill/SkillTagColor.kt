/*
 * Lists six tag color styles: filled Green, Grey and Primary, plus outline variants.
 */
package com.elroren.feature.skill

enum class SkillTagColor {
    Green,
    GreenOutline,
    Grey,
    MutedOutline,
    Primary,
    PrimaryOutline,
}
