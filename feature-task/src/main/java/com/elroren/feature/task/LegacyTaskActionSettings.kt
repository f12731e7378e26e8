/*
 * Turns a raw action type string into the display settings the task UI uses for that action. The
 * same file lists the recognised type names and decides whether an action's detail panel shows. A
 * caller first resolves settings with legacyTaskActionSetting, then passes those settings to
 * shouldShowDetail together with whether the action has detail content and files. Detail shows
 * only when there is content to show. It is also skipped when a file-showing action has files,
 * because the files take its place.
 */
package com.elroren.feature.task

import java.util.Locale

/**
 * Every entry is lowercase. Several entries have no branch of their own in legacyTaskActionSetting
 * and so get the default settings. Examples are "sum_action", "reply", "pause", "step_start",
 * "see_image" and "skill_builder". Being listed here does not by itself give a type a title,
 * detail or file display.
 */
val legacyTaskSupportedActionTypes: Set<String> = setOf(
    "sum_action", "sum_think", "thinking", "terminal", "mcp", "shell", "linkreader", "fetch", "image_ppt",
    "upload_file", "web", "file_read", "readfile", "file_create", "file_write", "gen_pdf", "python_runner",
    "pythonrunner", "edit_file", "editfile", "search", "img", "search_img", "gen_html_poster", "html_poster",
    "doc_outline", "reference_analysis", "slide_options", "write_report", "write_markdown", "resume_generator",
    "chat_edit_webdoc", "cronjob", "browser", "ack_outline", "web_slide", "slide_modify", "gen_podcast_script",
    "create_podcast", "podcast", "gen_echarts", "see_image", "skill", "select_space", "skill_builder",
    "ppt_skill", "skill_file_read", "video", "video_planning_base_config", "video_planning_script",
    "gen_video_ref_img", "gen_video_shot_img", "gen_video_bgm", "gen_video_voice", "gen_video_video",
    "gen_video_project", "video_script", "text_to_speech", "gen_music", "select_music", "plan_items",
    "fill_skill_variable", "reply", "pause", "step_start",
)

// When the action shows its files, the detail is only shown if there are no files to show instead.
fun LegacyTaskActionSetting.shouldShowDetail(hasDetailContent: Boolean, hasFiles: Boolean): Boolean =
    hasDetailContent && (!showFile || !hasFiles)

/**
 * The type is lowercased with Locale.ROOT before matching, so "MCP" and "mcp" land in the same
 * branch. Inner checks use equals with ignoreCase to tell apart types that share a branch. For
 * example, "MCP" matches the terminal branch and gets the tool-call title with Terminal detail.
 * "Resume_Generator" gets showFile and WriteReport but autoOpen false. In the img branch autoOpen
 * is always true, and only "search_img" gets ImageSourceCount. Any unmatched type, including
 * empty, yields all defaults.
 */
fun legacyTaskActionSetting(type: String): LegacyTaskActionSetting =
    when (type.lowercase(Locale.ROOT)) {
        "thinking" ->
            LegacyTaskActionSetting(autoOpen = true, detail = LegacyTaskDetailKind.Thinking, defaultTitle = "正在思考")
        "terminal", "mcp", "shell" ->
            LegacyTaskActionSetting(defaultTitle = if (type.equals("mcp", true)) "正在调用工具" else "正在执行终端", detail = LegacyTaskDetailKind.Terminal)
        "linkreader", "fetch" ->
            LegacyTaskActionSetting(defaultTitle = "正在读取链接")
        "image_ppt" ->
            LegacyTaskActionSetting(autoOpen = true, detail = LegacyTaskDetailKind.ImagePpt)
        "upload_file", "gen_pdf", "gen_echarts" ->
            LegacyTaskActionSetting(showFile = true)
        "file_read", "readfile", "create_podcast", "podcast" ->
            LegacyTaskActionSetting(showFile = true)
        "edit_file", "editfile", "gen_html_poster" ->
            LegacyTaskActionSetting(showFile = true, detail = LegacyTaskDetailKind.File)
        "gen_podcast_script" ->
            LegacyTaskActionSetting(showFile = true, autoOpen = true, detail = LegacyTaskDetailKind.Markdown)
        "python_runner", "pythonrunner", "web", "file_create", "file_write", "html_poster" ->
            LegacyTaskActionSetting(showFile = true, autoOpen = true, detail = LegacyTaskDetailKind.File)
        "search" ->
            LegacyTaskActionSetting(detail = LegacyTaskDetailKind.Search, description = LegacyTaskDescription.SearchSourceCount)
        "img", "search_img" ->
            LegacyTaskActionSetting(detail = LegacyTaskDetailKind.Image, description = if (type.equals("search_img", true)) LegacyTaskDescription.ImageSourceCount else LegacyTaskDescription.None, autoOpen = setOf("img", "search_img").contains(type.lowercase(Locale.ROOT)))
        "skill", "skill_file_read" ->
            LegacyTaskActionSetting(description = LegacyTaskDescription.Arguments)
        "select_space" ->
            LegacyTaskActionSetting(autoOpen = true, detail = LegacyTaskDetailKind.SkillSpace)
        "doc_outline", "ack_outline" ->
            LegacyTaskActionSetting(
                defaultTitle = if (type.equals("ack_outline", true)) "正在创建 PPT" else "",
                detail = LegacyTaskDetailKind.Card,
                autoOpen = true,
            )
        "slide_options", "cronjob" ->
            LegacyTaskActionSetting(detail = LegacyTaskDetailKind.Card, autoOpen = true)
        "web_slide" ->
            LegacyTaskActionSetting(showFile = true, autoOpen = true, detail = LegacyTaskDetailKind.WebSlide)
        "write_report", "resume_generator", "write_markdown" ->
            LegacyTaskActionSetting(showFile = true, autoOpen = !type.equals("resume_generator", true), detail = LegacyTaskDetailKind.WriteReport)
        "chat_edit_webdoc" ->
            LegacyTaskActionSetting(description = LegacyTaskDescription.FirstFileName)
        "gen_video_ref_img" ->
            LegacyTaskActionSetting(defaultTitle = "参考图设计", detail = LegacyTaskDetailKind.Image)
        "gen_video_shot_img" ->
            LegacyTaskActionSetting(defaultTitle = "分镜图设计", detail = LegacyTaskDetailKind.Image)
        "gen_video_bgm" ->
            LegacyTaskActionSetting(defaultTitle = "BGM匹配")
        "gen_video_voice" ->
            LegacyTaskActionSetting(defaultTitle = "旁白生成")
        "gen_video_video" ->
            LegacyTaskActionSetting(defaultTitle = "视频生成")
        "gen_video_project" ->
            LegacyTaskActionSetting(defaultTitle = "视频工程文件合成")
        "video", "video_script", "text_to_speech", "gen_music", "video_planning_base_config" ->
            LegacyTaskActionSetting(defaultTitle = when (type.lowercase(Locale.ROOT)) {
                "video" -> "视频生成"
                "video_script" -> "视频脚本"
                "text_to_speech" -> "语音生成"
                "gen_music" -> "音乐生成"
                else -> "视频计划"
            })
        "video_planning_script" ->
            LegacyTaskActionSetting(defaultTitle = "视频计划生成完成", detail = LegacyTaskDetailKind.VideoPlanning, autoOpen = true)
        "select_music" ->
            LegacyTaskActionSetting(defaultTitle = "音乐选择")
        "browser" ->
            LegacyTaskActionSetting(autoOpen = true, detail = LegacyTaskDetailKind.Browser)
        "plan_items" ->
            LegacyTaskActionSetting(defaultTitle = "正在创建日程", detail = LegacyTaskDetailKind.PlanItems)
        "fill_skill_variable" ->
            LegacyTaskActionSetting(
                defaultTitle = "检测此技能有部分环境变量未填写，请填写后再进行调用",
                detail = LegacyTaskDetailKind.SkillVariables,
                autoOpen = true,
            )
        else -> LegacyTaskActionSetting()
    }
