/*
 * The two modes a prompt can carry: Install or Use.
 */
package com.elroren.feature.skill

enum class SkillAuthorizationMode {

    Install,
    Use

}
