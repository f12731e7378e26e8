package com.elroren.inputarea

import androidx.compose.ui.unit.dp

/** Mock filter categories. */
internal val MockCodingSkillCategories = listOf(
    CodingSkillCategory(
        id = "type",
        name = "类型",
        allLabel = "全部类型",
        selectedLabel = "类型",
        menuWidth = 159.dp,
        options = listOf(
            CodingSkillFilterOption(id = "product-planning", name = "产品规划"),
            CodingSkillFilterOption(id = "design-polish", name = "设计美化"),
            CodingSkillFilterOption(id = "integration-service", name = "集成服务"),
            CodingSkillFilterOption(id = "development-capability", name = "开发能力"),
            CodingSkillFilterOption(id = "code-testing", name = "代码测试"),
        ),
    ),
    CodingSkillCategory(
        id = "source",
        name = "来源",
        allLabel = "全部来源",
        selectedLabel = "来源",
        menuWidth = 152.dp,
        options = listOf(
            CodingSkillFilterOption(id = "official", name = "官方技能"),
            CodingSkillFilterOption(id = "community", name = "社区技能"),
            CodingSkillFilterOption(id = "mine", name = "我的技能"),
        ),
    ),
    CodingSkillCategory(
        id = "scene",
        name = "场景",
        allLabel = "全部场景",
        selectedLabel = "场景",
        menuWidth = 154.dp,
        options = listOf(
            CodingSkillFilterOption(id = "web-app", name = "网页应用"),
            CodingSkillFilterOption(id = "mobile-app", name = "移动应用"),
            CodingSkillFilterOption(id = "mini-program", name = "小程序"),
        ),
    ),
)

/** 8 mock skill cards. */
internal val mockCodingSkills = listOf(
    CodingSkillItem(
        id = "interactive-teaching",
        name = "互动教学",
        description = "一键将文字文本转化为沉浸式互动网页",
        avatarText = "🎓",
        avatarColor = CodingSkillAvatarColor.Orange,
        typeId = "design-polish",
        sourceId = "official",
        sceneId = "web-app",
    ),
    CodingSkillItem(
        id = "flash-card",
        name = "闪卡",
        description = "AI 智能生成各类知识闪卡，单词卡、历史卡片等",
        avatarText = "🃏",
        avatarColor = CodingSkillAvatarColor.Orange,
        typeId = "product-planning",
        sourceId = "community",
        sceneId = "mobile-app",
    ),
    CodingSkillItem(
        id = "investment-knowledge",
        name = "投资知识库",
        description = "基于权威数据库，为您提供 A 股上市公司资料",
        avatarText = "🪙",
        avatarColor = CodingSkillAvatarColor.Yellow,
        typeId = "integration-service",
        sourceId = "official",
        sceneId = "web-app",
    ),
    CodingSkillItem(
        id = "quiz",
        name = "测验",
        description = "一键将枯燥的文档转化为精美的交互式网页测验",
        avatarText = "💯",
        avatarColor = CodingSkillAvatarColor.Blue,
        typeId = "code-testing",
        sourceId = "community",
        sceneId = "web-app",
    ),
    CodingSkillItem(
        id = "seo-expert",
        name = "SEO 专家",
        description = "专为 HTML/CSS 网站打造的智能技术 SEO 专家",
        avatarText = "🔍",
        avatarColor = CodingSkillAvatarColor.OatYellow,
        typeId = "development-capability",
        sourceId = "official",
        sceneId = "web-app",
    ),
    CodingSkillItem(
        id = "book-of-answers",
        name = "答案之书",
        description = "将文学文本转化为沉浸式的互动网页",
        avatarText = "❔",
        avatarColor = CodingSkillAvatarColor.Orange,
        typeId = "design-polish",
        sourceId = "community",
        sceneId = "mini-program",
    ),
    CodingSkillItem(
        id = "writing",
        name = "写作",
        description = "一键将枯燥的文档转化为精美的交互式网页",
        avatarText = "✏️",
        avatarColor = CodingSkillAvatarColor.Orange,
        typeId = "product-planning",
        sourceId = "mine",
        sceneId = "mobile-app",
    ),
    CodingSkillItem(
        id = "customer-service",
        name = "扣子客服",
        description = "稍后回复您。",
        avatarText = "💬",
        avatarColor = CodingSkillAvatarColor.Purple,
        typeId = "integration-service",
        sourceId = "mine",
        sceneId = "mini-program",
    ),
)
