/*
 * Describes the initial onboarding texts for four screens: the new-user name page, the new-user
 * agent picker, the returning-user intro page and the project migration notices. The companion
 * object holds a hard-coded default instance built entirely from literal strings.
 */
package com.elroren.domain.onboarding

/**
 * Every field is a non-null val, so an instance always has content for all four screens.
 */
data class InitialOnboardingContent(
    val newUserNamePage: OnboardingNamePageContent,
    val newUserAgentPickerPage: OnboardingAgentPickerPageContent,
    val oldUserIntroPage: OnboardingOldUserPageContent,
    val projectMigration: ProjectMigrationContent,
) {
    companion object {
        /**
         * Built once when the companion is initialised and shared by every reader. All nested
         * content is passed positionally, so reordering the constructor parameters of the page
         * classes would silently move texts into the wrong fields. Subtitles keep the literal
         * {{agent_count}} token, which nothing here replaces, so whatever displays them must
         * substitute the count. The project migration content takes two pages, each given a
         * heading, two text lines, an image address and an action label.
         */
        val default = InitialOnboardingContent(
            newUserNamePage = OnboardingNamePageContent(
                "欢迎来到扣子",
                "已有 {{agent_count}} 个 Agent 在努力工作",
                "和 AI 同事一起，把事做完",
                listOf(
                    "招募 AI 同事，懂行也懂你",
                    "调用行业插件，完成专业任务",
                    "难说清的指令，用工作台搞定",
                    "创作与开发，灵感随时上线",
                    "跨端协作，手机电脑无缝接力",
                ),
            ),
            newUserAgentPickerPage = OnboardingAgentPickerPageContent(
                "带上几位 AI 同事，开工干活",
                "每位 Agent 都有不同的专长",
                "升级套餐解锁更多 Agent 席位",
            ),
            oldUserIntroPage = OnboardingOldUserPageContent(
                "欢迎来到扣子",
                "已有 {{agent_count}} 个 Agent 在努力工作",
                "AI 同事、工作区和项目能力已经准备就绪",
                "",
                listOf(
                    OnboardingUpgradeContent(
                        "调用行业插件，完成专业任务",
                        "模拟炒股｜电商盯盘｜法务工作台｜话题追踪",
                    ),
                    OnboardingUpgradeContent(
                        "工作台界面，可视化交互",
                        "难说清的指令，点一点、划一划",
                    ),
                    OnboardingUpgradeContent(
                        "跨端协作，手机电脑无缝接力",
                        "定时日程｜旁听/AI录音｜本地云端文件互通",
                    ),
                    OnboardingUpgradeContent(
                        "AI同事上新，懂行也懂你",
                        "编程专家和视频导演已就位",
                    ),
                ),
            ),
            projectMigration = ProjectMigrationContent(
                ProjectMigrationPageContent(
                    "编程方式更新",
                    listOf(
                        "本项目仍可继续编辑和运行",
                        "开发新的编程项目时，请在“对话”页面点击“+菜单”-“创建项目”，项目中可添加编程专家 Agent",
                    ),
                    "https://cdn.example/onboarding/migrate-coding.png",
                    "去体验编程专家 Agent",
                ),
                ProjectMigrationPageContent(
                    "视频创作方式更新",
                    listOf(
                        "本项目仍可继续编辑和运行",
                        "创作新的视频内容时，请在“对话”页面点击“+菜单”-“创建项目”，项目中可添加视频创作 Agent",
                    ),
                    "https://cdn.example/onboarding/migrate-video.png",
                    "去体验视频创作 Agent",
                ),
            ),
        )
    }
}
