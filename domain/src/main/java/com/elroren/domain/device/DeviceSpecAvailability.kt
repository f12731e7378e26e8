/*
 * Each constant pairs a spec-selection state with its user-facing label text.
 */
package com.elroren.domain.device

enum class DeviceSpecAvailability(val label: String) {
    Available(""),
    NeedUpgradePlan("需升级套餐"),
    NotAllowedDowngrade("不可降配"),
    CurrentSpec("当前规格"),
}
