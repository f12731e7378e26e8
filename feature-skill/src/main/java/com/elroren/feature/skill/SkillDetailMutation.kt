/*
 * Lists three mutations: installing, enabling by quota and creating a purchase order.
 */
package com.elroren.feature.skill

enum class SkillDetailMutation {
    Install,
    EnableByQuota,
    CreatePurchaseOrder,
}
