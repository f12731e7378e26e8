/*
 * Declares four selection tabs, each with a stable lowercase key and a Chinese display label.
 */
package com.elroren.feature.skill

enum class SkillSelectionTab(
    val key: String,
    val label: String,
) {
    Featured(key = "featured", label = "精选"),
    Enterprise(key = "enterprise", label = "企业技能"),
    Dataset(key = "dataset", label = "数据集"),
    Mine(key = "mine", label = "我的技能"),
}
