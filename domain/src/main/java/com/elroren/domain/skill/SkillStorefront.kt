/*
 * Two storefront kinds: Personal and Enterprise.
 */
package com.elroren.domain.skill

enum class SkillStorefront {
    Personal,
    Enterprise;
}
