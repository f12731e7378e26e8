/*
 * Lists every action a skill detail footer button can trigger.
 */
package com.elroren.feature.skill

enum class SkillDetailPrimaryAction {
    Use,
    Enable,
    Install,
    EnableByQuota,
    Purchase,
    Renew,
}
