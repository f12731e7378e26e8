/*
 * Holds the title, benefit lines, header image and button texts for an upgrade dialog, each
 * defaulted so callers override only what differs. The escaped dollar keeps ${userLevel} in the
 * text as a literal placeholder rather than interpolating it.
 */
package com.elroren.domain.commerce

data class AgentTemplateUpgradeDialogConfig(
    val title: String = "一键领取你的职业模板",
    val benefits: List<String> = listOf(
        "法务、内容、开发等模板开箱即用",
        "模板内置核心功能与优质 Skills",
        "Agent 可部署，7×24 待命"
    ),
    val headerImageUrl: String = "https://static.example/obj/benefit-agent-template.png",
    val upgradeButton: String = "升级为\${userLevel}",
    val confirmButton: String = "我知道了",
    val availableFrom: String = "\${userLevel}及以上版本可用",
    val enterpriseAvailable: String = "企业标准版及以上可用",
    val enterpriseUpgrade: String = "请前往app.example升级至企业标准版"
)
