/*
 * Two channels through which a skill purchase can be made.
 */
package com.elroren.domain.skill

enum class SkillPurchaseChannel {
    NativePay,
    Iap,
}
