/*
 * Five payload-free tones; ordinal and entries follow declaration order.
 */
package com.elroren.domain.commerce

enum class SubscriptionPlanTone {
    Neutral,
    Blue,
    Purple,
    Gold,
    Black,
}
