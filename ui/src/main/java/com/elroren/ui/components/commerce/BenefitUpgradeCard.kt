/*
 * Data for an upgrade card: title, benefits, button label, optional header image URL.
 */
package com.elroren.ui.components.commerce

data class BenefitUpgradeCard(
    val title: String,
    val benefits: List<String>,
    val buttonText: String,
    val headerImageUrl: String? = null,
)
