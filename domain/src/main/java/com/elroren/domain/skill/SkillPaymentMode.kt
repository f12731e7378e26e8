/*
 * Two ways a skill can be paid for: quota or subscription.
 */
package com.elroren.domain.skill

enum class SkillPaymentMode {
    Quota,
    Subscription,
}
