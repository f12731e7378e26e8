/*
 * Holds one read-only catalogue of HTTP endpoints, all under the /api/coze_space prefix, as
 * BamEndpoint records. The object has no methods and no mutable state: callers only read the
 * endpoints list. In every entry, a GET puts its parameter names in queryKeys and leaves bodyKeys
 * empty. A POST does the reverse. Some entries of either method take no parameters at all. Nothing
 * here checks that names or paths are unique. Anyone adding an entry must keep names distinct by
 * hand if consumers look endpoints up by name.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint

/**
 * Coze Space 接口声明：每项给出名称、路径、HTTP 方法及两组参数名。
 */
object CozeSpaceApiContract {

    /**
     * Kotlin builds this list once, when the object is first accessed, and keeps it in declaration
     * order. Each setOf keeps its keys in the order written. Key strings are stored exactly as the
     * server spells them, so snake_case and PascalCase keys such as GroupId sit side by side in
     * the video proxy entries. Set membership on String is case-sensitive. For example, text2Image
     * is a GET whose query keys are prompt, width and height, while getTaskReplay is a POST whose
     * only body key is task_id.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "createTaskReplay",
            path = "/api/coze_space/create_task_replay",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "need_qr_code", "file_list", "doc_multi_img_zip_uri")
        ),
        BamEndpoint(
            name = "getTaskReplay",
            path = "/api/coze_space/get_task_replay",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id")
        ),
        BamEndpoint(
            name = "deleteCozeSpaceTask",
            path = "/api/coze_space/delete_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id")
        ),
        BamEndpoint(
            name = "updateCozeSpaceTask",
            path = "/api/coze_space/update_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "task_name", "mcp_tool_list", "expert_agent_config", "scheduled_task_setting")
        ),
        BamEndpoint(
            name = "createCozeSpaceTask",
            path = "/api/coze_space/create_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_name", "task_type", "file_uri_list", "mcp_tool_list", "agent_ids", "scheduled_task_setting", "source_from", "is_debug", "expert_agent_config")
        ),
        BamEndpoint(
            name = "cozeSpaceChat",
            path = "/api/coze_space/chat",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "query", "files", "mcp_list", "chat_type", "pause_reason", "task_run_mode", "expert_agent_run_config", "scheduled_task_config", "disable_team_mode", "resume_data", "ability_type", "all_authorized_mcp", "reference_template_list", "agent_ids", "router_control", "favorites", "extra_info", "reference_content", "guiding_id", "skill_id_list", "is_skill_debug", "thinking", "reference_items", "plan_template_id", "action", "assets")
        ),
        BamEndpoint(
            name = "pollStepList",
            path = "/api/coze_space/poll_step_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "answer_id", "next_key")
        ),
        BamEndpoint(
            name = "operateTask",
            path = "/api/coze_space/operate_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "operate_type", "pause_reason", "browser", "read_progress", "has_unread")
        ),
        BamEndpoint(
            name = "getCozeSpaceTaskList",
            path = "/api/coze_space/get_task_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("cursor", "size", "long_term")
        ),
        BamEndpoint(
            name = "getMessageList",
            path = "/api/coze_space/get_message_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "cursor", "size", "asc_mode")
        ),
        BamEndpoint(
            name = "updateTaskPlan",
            path = "/api/coze_space/update_task_plan",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "action_id", "task_plan")
        ),
        BamEndpoint(
            name = "getTaskReplayById",
            path = "/api/coze_space/get_task_replay_by_id",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_share_id", "secret")
        ),
        BamEndpoint(
            name = "operateTaskReplay",
            path = "/api/coze_space/operate_task_replay",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "task_share_id", "operate_type")
        ),
        BamEndpoint(
            name = "uploadTaskFile",
            path = "/api/coze_space/upload_task_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_name", "file_content", "content_type")
        ),
        BamEndpoint(
            name = "uploadUserResearchFile",
            path = "/api/coze_space/upload_user_research_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "action", "file_type", "file_name", "file_content", "desc", "fields")
        ),
        BamEndpoint(
            name = "landingPageEmailSubscribe",
            path = "/api/coze_space/landing_page/email_subscribe",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("email")
        ),
        BamEndpoint(
            name = "getUrl",
            path = "/api/coze_space/get_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri", "expire_seconds", "is_short_url", "uri_list")
        ),
        BamEndpoint(
            name = "landingPage",
            path = "/api/coze_space/landing_page",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "expertProductDetails",
            path = "/api/coze_space/expert_product_details",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id")
        ),
        BamEndpoint(
            name = "digg",
            path = "/api/coze_space/digg",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id", "action_type", "is_cancel")
        ),
        BamEndpoint(
            name = "searchStock",
            path = "/api/coze_space/search_stock",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("search_type", "stock_search_word", "sector_search_word")
        ),
        BamEndpoint(
            name = "text2Image",
            path = "/api/coze_space/text2image",
            method = "GET",
            queryKeys = setOf("prompt", "width", "height"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getInviteInfo",
            path = "/api/coze_space/get_invite_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "checkInviteCode",
            path = "/api/coze_space/check_invite_code",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("code")
        ),
        BamEndpoint(
            name = "expertProductList",
            path = "/api/coze_space/expert_product_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "checkInWaitList",
            path = "/api/coze_space/check_in_wait_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "joinWaitList",
            path = "/api/coze_space/join_wait_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getSandboxToken",
            path = "/api/coze_space/get_sandbox_token",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "action_url_code")
        ),
        BamEndpoint(
            name = "getUserScheduledTasks",
            path = "/api/coze_space/get_user_scheduled_tasks",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "generateRelatedWords",
            path = "/api/coze_space/generate_related_words",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("original_word", "describe")
        ),
        BamEndpoint(
            name = "codeRepair",
            path = "/api/coze_space/code_repair",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri", "error_msg")
        ),
        BamEndpoint(
            name = "authorizedChannelMatch",
            path = "/api/coze_space/authorized_channel_match",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("web_rul")
        ),
        BamEndpoint(
            name = "updateTaskStatus",
            path = "/api/coze_space/update_task_status",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id", "sk", "task_id", "task_status", "result")
        ),
        BamEndpoint(
            name = "getWebUrl",
            path = "/api/coze_space/get_web_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("original_url", "exchange_for_short_url", "exchange_for_qr_code", "exchange_for_long_url")
        ),
        BamEndpoint(
            name = "operateSandbox",
            path = "/api/coze_space/operate_sandbox",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "action", "delete_cookie_info")
        ),
        BamEndpoint(
            name = "updateTaskName",
            path = "/api/coze_space/update_task_name",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id", "sk", "task_id", "task_name")
        ),
        BamEndpoint(
            name = "genDoc",
            path = "/api/coze_space/gen_doc",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "target_file_type", "original_file_uri", "original_file_name", "file_content")
        ),
        BamEndpoint(
            name = "preGetContractInfo",
            path = "/api/coze_space/pre_get_contract_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_content", "task_id", "file_name")
        ),
        BamEndpoint(
            name = "getContractCaseInfo",
            path = "/api/coze_space/get_contract_case_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("case_no")
        ),
        BamEndpoint(
            name = "getContractLawInfo",
            path = "/api/coze_space/get_contract_law_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("law", "num")
        ),
        BamEndpoint(
            name = "getCozeSpaceUserInfo",
            path = "/api/coze_space/get_user_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("need_volcano_info", "need_user_job_info", "need_turn_off_user_data_management", "need_user_scenes", "need_user_active_time", "need_turn_off_ai_watermark", "need_dnu_user", "need_close_video_demo_project", "need_video_demo_project_account", "need_asset_compliance_setting")
        ),
        BamEndpoint(
            name = "searchCityInfo",
            path = "/api/coze_space/search_city_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("search_type", "keyword")
        ),
        BamEndpoint(
            name = "updateScheduledTask",
            path = "/api/coze_space/update_scheduled_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scheduled_task_id", "task_type", "status", "scheduled_task_name", "trigger", "mcp_tool_list", "expert_agent_config", "task_plan", "is_need_try_run", "description", "task_id", "daily_executed_at", "task_plan_v2")
        ),
        BamEndpoint(
            name = "getScheduledTasks",
            path = "/api/coze_space/get_scheduled_tasks",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "tryRunScheduledTask",
            path = "/api/coze_space/try_run_scheduled_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "deleteScheduledTask",
            path = "/api/coze_space/delete_scheduled_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "createScheduledTask",
            path = "/api/coze_space/create_scheduled_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("is_need_try_run", "scheduled_task_name", "trigger", "source_task_id", "task_plan", "description", "daily_executed_at", "task_plan_v2")
        ),
        BamEndpoint(
            name = "updateTeamInfo",
            path = "/api/coze_space/update_team_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("switch")
        ),
        BamEndpoint(
            name = "getTeamInfo",
            path = "/api/coze_space/get_team_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getTaskInfo",
            path = "/api/coze_space/get_task_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id")
        ),
        BamEndpoint(
            name = "feelGood",
            path = "/api/coze_space/feel_good",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "answer_id", "feel", "content")
        ),
        BamEndpoint(
            name = "getUserScheduledTaskQuota",
            path = "/api/coze_space/get_scheduled_task_quota",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getSingleScheduledTask",
            path = "/api/coze_space/get_single_scheduled_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "deleteUserAuthorization",
            path = "/api/coze_space/delete_user_authorization",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("url", "clear_arg")
        ),
        BamEndpoint(
            name = "getUserAuthorizationList",
            path = "/api/coze_space/get_user_authorization_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "addUserAuthorization",
            path = "/api/coze_space/add_user_authorization",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "url", "clear_arg", "add_arg")
        ),
        BamEndpoint(
            name = "searchFeelGood",
            path = "/api/coze_space/search_feel_good",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "answer_id")
        ),
        BamEndpoint(
            name = "getAuthorizedChannelList",
            path = "/api/coze_space/get_authorized_channel_list",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getTaskExample",
            path = "/api/coze_space/get_task_example",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_example_id")
        ),
        BamEndpoint(
            name = "adminListTaskExample",
            path = "/api/coze_space/admin/list_task_example",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "page", "task_ids", "category_id", "ability_type", "status")
        ),
        BamEndpoint(
            name = "adminDeleteTaskExample",
            path = "/api/coze_space/admin/delete_task_example",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("example_id")
        ),
        BamEndpoint(
            name = "updateCozeSpaceUserInfo",
            path = "/api/coze_space/update_user_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("job_id", "turn_off_user_data_management", "scene_ids", "turn_off_ai_watermark", "close_video_demo_project", "video_demo_project_account", "enable_asset_compliance_setting")
        ),
        BamEndpoint(
            name = "getTaskExampleList",
            path = "/api/coze_space/get_task_example_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("category_id", "page_size", "page", "ability_type", "scene_ids")
        ),
        BamEndpoint(
            name = "adminCreateTaskExample",
            path = "/api/coze_space/admin/create_task_example",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "example_name", "example_description", "icon_uri", "index", "category_id", "user_query", "share_id", "ability_type", "open_app_use", "app_title", "official_recommend", "file_type", "type", "close_make_same", "product_info", "api_template_type", "attachment_files")
        ),
        BamEndpoint(
            name = "adminUpdateTaskExample",
            path = "/api/coze_space/admin/update_task_example",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("example_id", "example_name", "example_description", "icon_uri", "index", "category_id", "user_query", "status", "ability_type", "open_app_use", "app_title", "official_recommend", "type", "close_make_same", "product_info", "file_type", "api_template_type", "attachment_files")
        ),
        BamEndpoint(
            name = "getTaskExampleCategory",
            path = "/api/coze_space/get_task_example_category",
            method = "GET",
            queryKeys = setOf("ability_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getUserJobList",
            path = "/api/coze_space/get_user_job_list",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminParseTaskShareURL",
            path = "/api/coze_space/admin/parse_task_share_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("share_url")
        ),
        BamEndpoint(
            name = "getAppInfo",
            path = "/api/coze_space/get_app_info",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetTaskExampleCategory",
            path = "/api/coze_space/admin/get_task_example_category",
            method = "GET",
            queryKeys = setOf("ability_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminUploadFile",
            path = "/api/coze_space/admin/upload_task_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_name", "file_content", "scene")
        ),
        BamEndpoint(
            name = "updateFileContent",
            path = "/api/coze_space/update_file_content",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            name = "exportPPTAgentFile",
            path = "/api/coze_space/export_ppt_agent_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("source_uri", "task_id", "export_type")
        ),
        BamEndpoint(
            name = "restoreExampleFile",
            path = "/api/coze_space/restore_example_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "example_id", "product")
        ),
        BamEndpoint(
            name = "getHtmlHeightFix",
            path = "/api/coze_space/get_html_height_fix",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("code")
        ),
        BamEndpoint(
            name = "pollMessages",
            path = "/api/coze_space/poll_messages",
            method = "GET",
            queryKeys = setOf("start_next_key"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "operatePausedTask",
            path = "/api/coze_space/operate_paused_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "pause_reason")
        ),
        BamEndpoint(
            name = "getFrontierKey",
            path = "/api/coze_space/get_frontier_key",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "searchImage",
            path = "/api/coze_space/search_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("query", "count")
        ),
        BamEndpoint(
            name = "getUserExpertList",
            path = "/api/coze_space/get_user_expert_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "operateUserExpert",
            path = "/api/coze_space/operate_user_expert",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id", "operate_type")
        ),
        BamEndpoint(
            name = "getHotQuery",
            path = "/api/coze_space/get_hot_query",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "imageDownload",
            path = "/api/coze_space/download_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("image_infos", "download_type")
        ),
        BamEndpoint(
            name = "imageEdit",
            path = "/api/coze_space/edit_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("edit_type", "image_url", "query", "count", "task_id")
        ),
        BamEndpoint(
            name = "createImageCopy",
            path = "/api/coze_space/create_image_copy",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "image_path", "source_image_url")
        ),
        BamEndpoint(
            name = "getLatestImagesWithID",
            path = "/api/coze_space/get_latest_images_with_id",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "image_paths")
        ),
        BamEndpoint(
            name = "adminCreateTaskExampleCategory",
            path = "/api/coze_space/admin/create_task_example_category",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("name", "ability_type", "index", "job_ids", "scene_ids")
        ),
        BamEndpoint(
            name = "adminDeleteTaskExampleCategory",
            path = "/api/coze_space/admin/delete_task_example_category",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("category_id")
        ),
        BamEndpoint(
            name = "adminUpdateTaskExampleCategory",
            path = "/api/coze_space/admin/update_task_example_category",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("category_id", "name", "index", "job_ids", "scene_ids")
        ),
        BamEndpoint(
            name = "batchHtmlToImage",
            path = "/api/coze_space/batch_html_to_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "html_uri", "device_info", "screenshot_info")
        ),
        BamEndpoint(
            name = "getAppTaskExampleList",
            path = "/api/coze_space/get_app_task_example_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type", "need_official_recommended")
        ),
        BamEndpoint(
            name = "genCover",
            path = "/api/coze_space/gen_cover",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "original_file_uri", "resolution", "mode", "selector_str", "task_share_url")
        ),
        BamEndpoint(
            name = "copyResource",
            path = "/api/coze_space/copy_resource",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("new_task_id", "uri_list")
        ),
        BamEndpoint(
            name = "batchUpdateImage",
            path = "/api/coze_space/batch_update_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "image_info_list")
        ),
        BamEndpoint(
            name = "text2Json",
            path = "/api/coze_space/text2json",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("text", "type")
        ),
        BamEndpoint(
            name = "editImageWithMsg",
            path = "/api/coze_space/edit_image_with_msg",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "source_image_info", "edit_type", "query", "edit_info")
        ),
        BamEndpoint(
            name = "getASRToken",
            path = "/api/coze_space/get_asr_token",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "queryRewriting",
            path = "/api/coze_space/query_rewriting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("query")
        ),
        BamEndpoint(
            name = "getShortcutCommand",
            path = "/api/coze_space/get_shortcut_command",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type", "need_general_data")
        ),
        BamEndpoint(
            name = "clickPopup",
            path = "/api/coze_space/click_popup",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "getPopupInfo",
            path = "/api/coze_space/get_popup_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type")
        ),
        BamEndpoint(
            name = "adminCreateExampleDatabaseData",
            path = "/api/coze_space/admin/create_example_database_data",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            name = "adminUpdateShortcutCommand",
            path = "/api/coze_space/admin/update_shortcut_command",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "title", "app_title", "query", "action_type", "open_pc", "open_app", "job_id", "open_time", "expire_time")
        ),
        BamEndpoint(
            name = "adminCreateShortcutCommand",
            path = "/api/coze_space/admin/create_shortcut_command",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type", "title", "app_title", "query", "action_type", "open_pc", "open_app", "job_id", "expire_time")
        ),
        BamEndpoint(
            name = "adminGetShortcutCommandList",
            path = "/api/coze_space/admin/get_shortcut_command_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "ability_type", "page", "open_pc", "open_app", "job_id")
        ),
        BamEndpoint(
            name = "adminDeleteShortcutCommand",
            path = "/api/coze_space/admin/delete_shortcut_command",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "adminSyncCrawl",
            path = "/api/coze_space/admin/sync_crawl",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("req", "upload")
        ),
        BamEndpoint(
            name = "adminGetUserJobList",
            path = "/api/coze_space/admin/get_user_job_list",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminListTemplate",
            path = "/api/coze_space/admin/list_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "page", "template_ids", "category_ids", "ability_type", "template_name")
        ),
        BamEndpoint(
            name = "adminCreateTemplate",
            path = "/api/coze_space/admin/create_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type", "category_id", "web_template_conf", "template_labels", "original_query", "query_template", "template_words", "open_app_use", "app_template_conf", "template_files", "reference_info", "api_template_type", "tags")
        ),
        BamEndpoint(
            name = "adminUpdateTemplate",
            path = "/api/coze_space/admin/update_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("template_id", "ability_type", "category_id", "web_template_conf", "template_labels", "original_query", "query_template", "template_words", "open_app_use", "app_template_conf", "index", "is_selected", "template_files", "reference_info", "api_template_type", "tags")
        ),
        BamEndpoint(
            name = "adminDeleteTemplate",
            path = "/api/coze_space/admin/delete_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("template_id")
        ),
        BamEndpoint(
            name = "getTemplateList",
            path = "/api/coze_space/get_template_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("category_id", "page_size", "page", "ability_type")
        ),
        BamEndpoint(
            name = "getAppTemplateList",
            path = "/api/coze_space/get_app_template_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ability_type")
        ),
        BamEndpoint(
            name = "getTemplate",
            path = "/api/coze_space/get_template_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("template_id")
        ),
        BamEndpoint(
            name = "getActivityInfo",
            path = "/api/coze_space/activity/info",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "bindRelation",
            path = "/api/coze_space/activity/bind",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("code")
        ),
        BamEndpoint(
            name = "getInviteCode",
            path = "/api/coze_space/activity/invite_code",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("activity_id")
        ),
        BamEndpoint(
            name = "getInviteRecords",
            path = "/api/coze_space/activity/invite_records",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("activity_id")
        ),
        BamEndpoint(
            name = "rollbackFileVersion",
            path = "/api/coze_space/rollback_file_version",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_name", "target_version")
        ),
        BamEndpoint(
            name = "getFileVersionInfo",
            path = "/api/coze_space/get_file_version_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_name", "long_term_plan")
        ),
        BamEndpoint(
            name = "adminMDelUri",
            path = "/api/coze_space/admin/mdel_uri",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uris", "urls")
        ),
        BamEndpoint(
            name = "adminDeleteSEMUrl",
            path = "/api/coze_space/admin/delete_sem_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "adminCreateSEMUrl",
            path = "/api/coze_space/admin/create_sem_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("experiment_url", "compare_url", "description")
        ),
        BamEndpoint(
            name = "adminListSEMUrl",
            path = "/api/coze_space/admin/list_sem_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "page")
        ),
        BamEndpoint(
            name = "adminUpdateSEMUrl",
            path = "/api/coze_space/admin/update_sem_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "experiment_url", "compare_url", "description")
        ),
        BamEndpoint(
            name = "getSEMUrl",
            path = "/api/coze_space/get_sem_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "clickCompetitionLikes",
            path = "/api/coze_space/click_competition_likes",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("competition_task_id", "is_like")
        ),
        BamEndpoint(
            name = "submitCompetitionTask",
            path = "/api/coze_space/submit_competition_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "product_url", "title", "cover_uri", "competition_id")
        ),
        BamEndpoint(
            name = "getCompetitionInfo",
            path = "/api/coze_space/get_competition_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getCompetitionTaskList",
            path = "/api/coze_space/get_competition_task_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("page_size", "cursor", "is_create_sorted", "search_title", "competition_id")
        ),
        BamEndpoint(
            name = "favoriteList",
            path = "/api/coze_space/favorites/list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_ids", "name", "need_untagged", "size", "cursor", "exclude_content_types")
        ),
        BamEndpoint(
            name = "deleteTags",
            path = "/api/coze_space/favorites/delete_tags",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ids")
        ),
        BamEndpoint(
            name = "deleteFavorites",
            path = "/api/coze_space/favorites/delete",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ids", "related_uris")
        ),
        BamEndpoint(
            name = "batchGetFavoriteInfo",
            path = "/api/coze_space/favorites/batch_get_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("favorite_ids")
        ),
        BamEndpoint(
            name = "updateFavoriteInfo",
            path = "/api/coze_space/favorites/update",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "tag_ids")
        ),
        BamEndpoint(
            name = "getTagList",
            path = "/api/coze_space/favorites/get_tag_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_ids", "tag_name")
        ),
        BamEndpoint(
            name = "createTags",
            path = "/api/coze_space/favorites/create_tag",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_name", "tag_desc", "favorite_info_list")
        ),
        BamEndpoint(
            name = "addFavorite",
            path = "/api/coze_space/favorites/add",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("title", "content_uri", "content_text", "tag_ids", "source", "scene", "product_type")
        ),
        BamEndpoint(
            name = "updateTags",
            path = "/api/coze_space/favorites/update_tag",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_id", "tag_name", "tag_desc")
        ),
        BamEndpoint(
            name = "getMyCompetitionTaskList",
            path = "/api/coze_space/get_my_competition_task_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("page_size", "cursor", "competition_id")
        ),
        BamEndpoint(
            name = "adminGetUserScenes",
            path = "/api/coze_space/admin/get_user_scenes",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getUserScenes",
            path = "/api/coze_space/get_user_scenes",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getDeepWritingConf",
            path = "/api/coze_space/get_deep_writing_conf",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getCompetitionTask",
            path = "/api/coze_space/get_competition_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("competition_task_id")
        ),
        BamEndpoint(
            name = "getUnreadCount",
            path = "/api/coze_space/get_unread_count",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "batchHtmlCodeToImage",
            path = "/api/coze_space/batch_html_code_to_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "html_code", "device_info", "screenshot_info", "zip")
        ),
        BamEndpoint(
            name = "genDocMultiImageMaterial",
            path = "/api/coze_space/gen_doc_multi_image_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_uri")
        ),
        BamEndpoint(
            name = "getDerivedProduct",
            path = "/api/coze_space/get_derived_product",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "derived_product_type")
        ),
        BamEndpoint(
            name = "saveDerivedProduct",
            path = "/api/coze_space/save_derived_product",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "derived_product")
        ),
        BamEndpoint(
            name = "tagFavorites",
            path = "/api/coze_space/favorites/tag_favorites",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_name", "tag_desc")
        ),
        BamEndpoint(
            name = "suggestQuery",
            path = "/api/coze_space/suggest_query",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("query", "image_urls")
        ),
        BamEndpoint(
            name = "batchGetUrl",
            path = "/api/coze_space/batch_get_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri_list", "expire_seconds", "is_short_url")
        ),
        BamEndpoint(
            name = "uploadFile",
            path = "/api/coze_space/upload_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_name", "file_content", "scene")
        ),
        BamEndpoint(
            name = "batchGetFavorite",
            path = "/api/coze_space/favorites/get_count",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_uris")
        ),
        BamEndpoint(
            name = "getEarliestQuery",
            path = "/api/coze_space/get_earliest_query",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id")
        ),
        BamEndpoint(
            name = "getMappingUri",
            path = "/api/coze_space/get_mapping_uri",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri")
        ),
        BamEndpoint(
            name = "apiTemplate",
            path = "/api/coze_space/api_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("prompt", "files", "type", "task_id", "template_id")
        ),
        BamEndpoint(
            name = "batchGetMultiMedia",
            path = "/api/coze_space/batch_get_multimedia",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("media_uris")
        ),
        BamEndpoint(
            name = "adminBatchGetMultiMedia",
            path = "/api/coze_space/admin/batch_get_multimedia",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("media_uris")
        ),
        BamEndpoint(
            name = "adminCreateMultiMedia",
            path = "/api/coze_space/admin/create_multimedia",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "media_path", "media_uri", "media_url", "image_type", "media_ext")
        ),
        BamEndpoint(
            name = "getPodcastConfig",
            path = "/api/coze_space/get_podcast_config",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "intentRecognition",
            path = "/api/coze_space/intent_recognition",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "files", "ability_type", "query")
        ),
        BamEndpoint(
            name = "listTemplate",
            path = "/api/coze_space/list_template",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor", "tags", "ability_type", "api_template_type")
        ),
        BamEndpoint(
            name = "adminGetTagsByImages",
            path = "/api/coze_space/admin/get_tags_by_images",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("images", "query", "scene")
        ),
        BamEndpoint(
            name = "getTagsByImages",
            path = "/api/coze_space/get_tags_by_images",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("images", "query", "scene")
        ),
        BamEndpoint(
            name = "adminCreateTemplateImage",
            path = "/api/coze_space/admin/create_template_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("image", "tags")
        ),
        BamEndpoint(
            name = "reportSubmit",
            path = "/api/coze_space/report_submit",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("object_type", "object_id", "report_detail")
        ),
        BamEndpoint(
            name = "listBotChatMessages",
            path = "/api/coze_space/list_bot_chat_message",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("bot_chat_type", "cursor", "size")
        ),
        BamEndpoint(
            name = "botChatWithType",
            path = "/api/coze_space/bot_chat_with_type",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("bot_chat_type", "query")
        ),
        BamEndpoint(
            name = "genImage",
            path = "/api/coze_space/video/gen_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "prompt", "count", "video_project_uri", "image_url", "base_image_urls", "skip_save_material", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "uploadVideoResource",
            path = "/api/coze_space/video/upload_video_resource",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "file_name", "file_content", "video_project_uri", "skip_save_material", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getVideoConfig",
            path = "/api/coze_space/video/get_video_config",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getCozeSpaceDeviceInfo",
            path = "/api/coze_space/get_device_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminMDeleteReferenceImage",
            path = "/api/coze_space/admin/mdelete_reference_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ids")
        ),
        BamEndpoint(
            name = "adminMDeleteTemplateImage",
            path = "/api/coze_space/admin/mdelete_template_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ids")
        ),
        BamEndpoint(
            name = "adminListReferenceImage",
            path = "/api/coze_space/admin/list_reference_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor", "tag")
        ),
        BamEndpoint(
            name = "adminListRewriteImage",
            path = "/api/coze_space/admin/list_rewrite_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor", "tag")
        ),
        BamEndpoint(
            name = "adminCreateReferenceImage",
            path = "/api/coze_space/admin/create_reference_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag", "image")
        ),
        BamEndpoint(
            name = "adminTemplateRewrite",
            path = "/api/coze_space/admin/template_rewrite",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("template_image_ids", "rewrite_image_id")
        ),
        BamEndpoint(
            name = "adminMDeleteRewriteImage",
            path = "/api/coze_space/admin/mdelete_rewrite_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ids")
        ),
        BamEndpoint(
            name = "adminListTemplateImage",
            path = "/api/coze_space/admin/list_template_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor", "tags")
        ),
        BamEndpoint(
            name = "adminUpdateRewriteImage",
            path = "/api/coze_space/admin/update_rewrite_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "rewrite_result")
        ),
        BamEndpoint(
            name = "getGuidingMessage",
            path = "/api/coze_space/get_guiding_message",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("guiding_id")
        ),
        BamEndpoint(
            name = "adminListImageTag",
            path = "/api/coze_space/admin/list_image_tag",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "updateProject",
            path = "/api/coze_space/video_volc_proxy/update_project",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("GroupId", "ProjectId", "LatestEditParam", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "describeProject",
            path = "/api/coze_space/video_volc_proxy/describe_project",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("GroupId", "ProjectId", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "submitEditTaskAsync",
            path = "/api/coze_space/video_volc_proxy/submit_edit_task_async",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("GroupId", "ProjectId", "ProjectType", "EditParam", "coze_space_task_id", "coze_space_video_project_uri", "ignore_edit_param", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "batchGetVideoPlayInfo",
            path = "/api/coze_space/video_volc_proxy/batch_get_video_play_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("vids", "coze_space_task_id", "coze_space_video_project_uri")
        ),
        BamEndpoint(
            name = "getDirectEditProgress",
            path = "/api/coze_space/video_volc_proxy/get_direct_edit_progress",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ReqId", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "searchEditMaterial",
            path = "/api/coze_space/video_volc_proxy/search_edit_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ProjectId", "EditMids", "Space", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "listSnapshots",
            path = "/api/coze_space/video_volc_proxy/list_snapshots",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("ProjectId", "Vid", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "adminUpdateTemplateImage",
            path = "/api/coze_space/admin/update_reference_image",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "tags")
        ),
        BamEndpoint(
            name = "volcVodCallback",
            path = "/api/coze_space/video/volc_vod_callback",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("RequestId", "Version", "EventType", "EventTime")
        ),
        BamEndpoint(
            name = "adminDeleteVideoTextStyle",
            path = "/api/coze_space/admin/delete_video_text_style",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "adminListVideoTextStyle",
            path = "/api/coze_space/admin/list_video_text_style",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "adminSaveVideoTextStyle",
            path = "/api/coze_space/admin/save_video_text_style",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("video_text_style")
        ),
        BamEndpoint(
            name = "getMusicList",
            path = "/api/coze_space/video/get_music_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "listVideoTextStyle",
            path = "/api/coze_space/video/list_video_text_style",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "getMessageMeta",
            path = "/api/coze_space/get_message_meta",
            method = "GET",
            queryKeys = setOf("task_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminRunWorkflow",
            path = "/api/coze_space/admin/run_workflow",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "input")
        ),
        BamEndpoint(
            name = "queryGenResourceStatus",
            path = "/api/coze_space/video/query_gen_resource_status",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "video_project_uri", "gen_resource_task_id", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "genResourceAsync",
            path = "/api/coze_space/video/gen_resource_async",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "video_project_uri", "gen_resource_type", "gen_video_req_payload", "gen_voice_audio_req_payload", "gen_music_req_payload", "skip_save_material", "resolution_enhance_req_payload", "erase_video_subtitle_req_payload", "extract_audio_req_payload", "separate_voice_req_payload", "extract_frames_req_payload", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getTaskItemList",
            path = "/api/coze_space/get_task_item_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "item_ids", "start_time", "end_time")
        ),
        BamEndpoint(
            name = "cancelGenResourceTask",
            path = "/api/coze_space/video/cancel_gen_resource_task",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "video_project_uri", "gen_resource_task_id", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "adminUpdateTemplateTagsFromCSV",
            path = "/api/coze_space/admin/update_template_tags_from_csv",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("is_run_wf", "is_update", "tos_path")
        ),
        BamEndpoint(
            name = "getPlanTemplates",
            path = "/api/coze_space/get_plan_templates",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "deleteTaskFile",
            path = "/api/coze_space/delete_task_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "listTaskFile",
            path = "/api/coze_space/list_task_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "size", "cursor", "plan_file")
        ),
        BamEndpoint(
            name = "genPodcastStream",
            path = "/api/coze_space/gen_podcast",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("cache_key")
        ),
        BamEndpoint(
            name = "adminTemplateTypeIntentBG",
            path = "/api/coze_space/admin/template_type_intent_bg",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("files")
        ),
        BamEndpoint(
            name = "exportImagePPT",
            path = "/api/coze_space/export_image_ppt_agent_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "title", "pages", "export_type")
        ),
        BamEndpoint(
            name = "exportProject",
            path = "/api/coze_space/video/export_project",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "project_id", "video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getModelConfig",
            path = "/api/coze_space/get_model_config",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "confirmPlan",
            path = "/api/coze_space/confirm_plan",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id")
        ),
        BamEndpoint(
            name = "getUserSkillAuthorizationInfo",
            path = "/api/coze_space/skill/get_user_skill_authorization_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("credential_id")
        ),
        BamEndpoint(
            name = "updateCozeUserNickname",
            path = "/api/coze_space/update_user_nickname",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("nickname")
        ),
        BamEndpoint(
            name = "createCozeUserJobName",
            path = "/api/coze_space/create_user_job_name",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("job_name")
        ),
        BamEndpoint(
            name = "enterpriseCustomer",
            path = "/api/coze_space/enterprise_customer",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "createVideoAsset",
            path = "/api/coze_space/video/asset/create_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("base_info", "details")
        ),
        BamEndpoint(
            name = "updateVideoAsset",
            path = "/api/coze_space/video/asset/update_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id", "base_info", "details")
        ),
        BamEndpoint(
            name = "deleteVideoAsset",
            path = "/api/coze_space/video/asset/delete_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id")
        ),
        BamEndpoint(
            name = "updateVideoProduction",
            path = "/api/coze_space/video/production/update_video_production",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("video_production", "ratio")
        ),
        BamEndpoint(
            name = "createVideoProduction",
            path = "/api/coze_space/video/production/create_video_production",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("video_production", "ratio")
        ),
        BamEndpoint(
            name = "videoProductionMaterialList",
            path = "/api/coze_space/video/material/video_material_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("production_id", "tag_category", "type_category", "page", "size", "need_detail_url", "session_id", "conversation_id", "search_word", "not_need_cvs_or_cvp")
        ),
        BamEndpoint(
            name = "videoAssetDetail",
            path = "/api/coze_space/video/asset/video_asset_detail",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id")
        ),
        BamEndpoint(
            name = "videoProductionMaterialDetail",
            path = "/api/coze_space/video/material/video_material_detail",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("material_id")
        ),
        BamEndpoint(
            name = "deleteVideoProductionMaterial",
            path = "/api/coze_space/video/material/delete_video_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("material_id")
        ),
        BamEndpoint(
            name = "createVideoProductionMaterial",
            path = "/api/coze_space/video/material/create_video_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("production_id", "base_info", "details", "asset_id", "session_id", "conversation_id")
        ),
        BamEndpoint(
            name = "updateVideoProductionMaterial",
            path = "/api/coze_space/video/material/update_video_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("material_id", "material_update_type", "base_info", "details")
        ),
        BamEndpoint(
            name = "deleteVideoProduction",
            path = "/api/coze_space/video/production/delete_video_production",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("production_id")
        ),
        BamEndpoint(
            name = "videoAssetList",
            path = "/api/coze_space/video/asset/video_asset_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("tag_category", "type_category", "page", "size", "search_word", "need_detail_url")
        ),
        BamEndpoint(
            name = "videoProductionList",
            path = "/api/coze_space/video/production/video_production_list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("page", "size")
        ),
        BamEndpoint(
            name = "operateVideoProduction",
            path = "/api/coze_space/video/production/operate_video_production",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("production_id", "operate_type")
        ),
        BamEndpoint(
            name = "operateVideoAsset",
            path = "/api/coze_space/video/asset/operate_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id", "operate_type")
        ),
        BamEndpoint(
            name = "batchParseVideoAsset",
            path = "/api/coze_space/video/asset/batch_parse_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("vids")
        ),
        BamEndpoint(
            name = "getFileLock",
            path = "/api/coze_space/file_lock/get",
            method = "GET",
            queryKeys = setOf("file_path"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "releaseFileLock",
            path = "/api/coze_space/file_lock/release",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_path")
        ),
        BamEndpoint(
            name = "acquireFileLock",
            path = "/api/coze_space/file_lock/acquire",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_path")
        ),
        BamEndpoint(
            name = "getOutputVideo",
            path = "/api/coze_space/video/get_output_video",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("video_project_uri", "claw_share_id")
        ),
        BamEndpoint(
            name = "cloneToVideoAsset",
            path = "/api/coze_space/video/asset/clone_to_video_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("material_id")
        ),
        BamEndpoint(
            name = "cloneToVideoProductionMaterial",
            path = "/api/coze_space/video/material/clone_to_video_material",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id", "production_id", "session_id", "conversation_id")
        ),
        BamEndpoint(
            name = "privateGetFile",
            path = "/api/coze_space/video/private_get_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_name", "coze_task_identity")
        ),
        BamEndpoint(
            name = "privateSaveFile",
            path = "/api/coze_space/video/private_save_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_name", "file_content", "coze_task_identity")
        ),
        BamEndpoint(
            name = "downloadVideoFile",
            path = "/api/coze_space/video/download_video_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri", "vid")
        ),
        BamEndpoint(
            name = "extendShot",
            path = "/api/coze_space/video/extend_shot",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("claw_session_id", "claw_conversation_id", "wf_req_payload")
        ),
        BamEndpoint(
            name = "complianceVerifyAsset",
            path = "/api/coze_space/video/asset/compliance_verify_asset",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("asset_id")
        ),
        BamEndpoint(
            name = "saveVideoCVSFile",
            path = "/api/coze_space/video/save_video_cvs_file",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("file_uri", "file_content")
        ),
        BamEndpoint(
            name = "uploadTaskFileByURL",
            path = "/api/coze_space/upload_task_file_by_url",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_name", "file_url")
        )
    )
}
