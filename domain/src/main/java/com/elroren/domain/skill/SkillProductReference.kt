/*
 * Points to a product by its id within a given storefront.
 */
package com.elroren.domain.skill

data class SkillProductReference(
    val productId: String,
    val storefront: SkillStorefront,
)
