/*
 * Describes a benefit with a code and title that may nest child benefits to any depth; code and
 * children have defaults.
 */
package com.elroren.domain.commerce

data class SubscriptionBenefit(
    val code: String = "",
    val title: String,
    val children: List<SubscriptionBenefit> = emptyList(),
)
