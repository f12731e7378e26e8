package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint

/**
 * Coze Space 接口声明：每项给出名称、路径、HTTP 方法及两组参数名。
 */
object CozeSpaceApiContract {

    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "createTaskReplay",
            path = "/api/coze_space/create_task_replay",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "need_qr_code", "file_list", "doc_multi_img_zip_uri")
        ),
        BamEndpoint(
            name = "getTaskReplay",
            path = "/api/coze_space/get_task_replay",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id")
        ),
        BamEndpoint(
            name = "deleteCozeSpaceTask",
            path = "/api/coze_space/delete_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id")
        ),
        BamEndpoint(
            name = "updateCozeSpaceTask",
            path = "/api/coze_space/update_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "task_name", "mcp_tool_list", "expert_agent_config", "scheduled_task_setting")
        ),
        BamEndpoint(
            name = "createCozeSpaceTask",
            path = "/api/coze_space/create_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_name", "task_type", "file_uri_list", "mcp_tool_list", "agent_ids", "scheduled_task_setting", "source_from", "is_debug", "expert_agent_config")
        ),
        BamEndpoint(
            name = "cozeSpaceChat",
            path = "/api/coze_space/chat",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "query", "files", "mcp_list", "chat_type", "pause_reason", "task_run_mode", "expert_agent_run_config", "scheduled_task_config", "disable_team_mode", "resume_data", "ability_type", "all_authorized_mcp", "reference_template_list", "agent_ids", "router_control", "favorites", "extra_info", "reference_content", "guiding_id", "skill_id_list", "is_skill_debug", "thinking", "reference_items", "plan_template_id", "action", "assets")
        ),
        BamEndpoint(
            name = "pollStepList",
            path = "/api/coze_space/poll_step_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "answer_id", "next_key")
        ),
        BamEndpoint(
            name = "operateTask",
            path = "/api/coze_space/operate_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "operate_type", "pause_reason", "browser", "read_progress", "has_unread")
        ),
        BamEndpoint(
            name = "getCozeSpaceTaskList",
            path = "/api/coze_space/get_task_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("cursor", "size", "long_term")
        ),
        BamEndpoint(
            name = "getMessageList",
            path = "/api/coze_space/get_message_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "cursor", "size", "asc_mode")
        ),
        BamEndpoint(
            name = "updateTaskPlan",
            path = "/api/coze_space/update_task_plan",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "action_id", "task_plan")
        ),
        BamEndpoint(
            name = "getTaskReplayById",
            path = "/api/coze_space/get_task_replay_by_id",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_share_id", "secret")
        ),
        BamEndpoint(
            name = "operateTaskReplay",
            path = "/api/coze_space/operate_task_replay",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "task_share_id", "operate_type")
        ),
        BamEndpoint(
            name = "uploadTaskFile",
            path = "/api/coze_space/upload_task_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_name", "file_content", "content_type")
        ),
        BamEndpoint(
            name = "uploadUserResearchFile",
            path = "/api/coze_space/upload_user_research_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "action", "file_type", "file_name", "file_content", "desc", "fields")
        ),
        BamEndpoint(
            name = "landingPageEmailSubscribe",
            path = "/api/coze_space/landing_page/email_subscribe",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("email")
        ),
        BamEndpoint(
            name = "getUrl",
            path = "/api/coze_space/get_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uri", "expire_seconds", "is_short_url", "uri_list")
        ),
        BamEndpoint(
            name = "landingPage",
            path = "/api/coze_space/landing_page",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "expertProductDetails",
            path = "/api/coze_space/expert_product_details",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("agent_id")
        ),
        BamEndpoint(
            name = "digg",
            path = "/api/coze_space/digg",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("agent_id", "action_type", "is_cancel")
        ),
        BamEndpoint(
            name = "searchStock",
            path = "/api/coze_space/search_stock",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("search_type", "stock_search_word", "sector_search_word")
        ),
        BamEndpoint(
            name = "text2Image",
            path = "/api/coze_space/text2image",
            httpMethod = "GET",
            optionalFields = setOf("prompt", "width", "height"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getInviteInfo",
            path = "/api/coze_space/get_invite_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "checkInviteCode",
            path = "/api/coze_space/check_invite_code",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("code")
        ),
        BamEndpoint(
            name = "expertProductList",
            path = "/api/coze_space/expert_product_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "checkInWaitList",
            path = "/api/coze_space/check_in_wait_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "joinWaitList",
            path = "/api/coze_space/join_wait_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getSandboxToken",
            path = "/api/coze_space/get_sandbox_token",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "action_url_code")
        ),
        BamEndpoint(
            name = "getUserScheduledTasks",
            path = "/api/coze_space/get_user_scheduled_tasks",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "generateRelatedWords",
            path = "/api/coze_space/generate_related_words",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("original_word", "describe")
        ),
        BamEndpoint(
            name = "codeRepair",
            path = "/api/coze_space/code_repair",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uri", "error_msg")
        ),
        BamEndpoint(
            name = "authorizedChannelMatch",
            path = "/api/coze_space/authorized_channel_match",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("web_rul")
        ),
        BamEndpoint(
            name = "updateTaskStatus",
            path = "/api/coze_space/update_task_status",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("agent_id", "sk", "task_id", "task_status", "result")
        ),
        BamEndpoint(
            name = "getWebUrl",
            path = "/api/coze_space/get_web_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("original_url", "exchange_for_short_url", "exchange_for_qr_code", "exchange_for_long_url")
        ),
        BamEndpoint(
            name = "operateSandbox",
            path = "/api/coze_space/operate_sandbox",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "action", "delete_cookie_info")
        ),
        BamEndpoint(
            name = "updateTaskName",
            path = "/api/coze_space/update_task_name",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("agent_id", "sk", "task_id", "task_name")
        ),
        BamEndpoint(
            name = "genDoc",
            path = "/api/coze_space/gen_doc",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "target_file_type", "original_file_uri", "original_file_name", "file_content")
        ),
        BamEndpoint(
            name = "preGetContractInfo",
            path = "/api/coze_space/pre_get_contract_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_content", "task_id", "file_name")
        ),
        BamEndpoint(
            name = "getContractCaseInfo",
            path = "/api/coze_space/get_contract_case_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("case_no")
        ),
        BamEndpoint(
            name = "getContractLawInfo",
            path = "/api/coze_space/get_contract_law_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("law", "num")
        ),
        BamEndpoint(
            name = "getCozeSpaceUserInfo",
            path = "/api/coze_space/get_user_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("need_volcano_info", "need_user_job_info", "need_turn_off_user_data_management", "need_user_scenes", "need_user_active_time", "need_turn_off_ai_watermark", "need_dnu_user", "need_close_video_demo_project", "need_video_demo_project_account", "need_asset_compliance_setting")
        ),
        BamEndpoint(
            name = "searchCityInfo",
            path = "/api/coze_space/search_city_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("search_type", "keyword")
        ),
        BamEndpoint(
            name = "updateScheduledTask",
            path = "/api/coze_space/update_scheduled_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("scheduled_task_id", "task_type", "status", "scheduled_task_name", "trigger", "mcp_tool_list", "expert_agent_config", "task_plan", "is_need_try_run", "description", "task_id", "daily_executed_at", "task_plan_v2")
        ),
        BamEndpoint(
            name = "getScheduledTasks",
            path = "/api/coze_space/get_scheduled_tasks",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "tryRunScheduledTask",
            path = "/api/coze_space/try_run_scheduled_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "deleteScheduledTask",
            path = "/api/coze_space/delete_scheduled_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "createScheduledTask",
            path = "/api/coze_space/create_scheduled_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("is_need_try_run", "scheduled_task_name", "trigger", "source_task_id", "task_plan", "description", "daily_executed_at", "task_plan_v2")
        ),
        BamEndpoint(
            name = "updateTeamInfo",
            path = "/api/coze_space/update_team_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("switch")
        ),
        BamEndpoint(
            name = "getTeamInfo",
            path = "/api/coze_space/get_team_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getTaskInfo",
            path = "/api/coze_space/get_task_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id")
        ),
        BamEndpoint(
            name = "feelGood",
            path = "/api/coze_space/feel_good",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "answer_id", "feel", "content")
        ),
        BamEndpoint(
            name = "getUserScheduledTaskQuota",
            path = "/api/coze_space/get_scheduled_task_quota",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getSingleScheduledTask",
            path = "/api/coze_space/get_single_scheduled_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("scheduled_task_id")
        ),
        BamEndpoint(
            name = "deleteUserAuthorization",
            path = "/api/coze_space/delete_user_authorization",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("url", "clear_arg")
        ),
        BamEndpoint(
            name = "getUserAuthorizationList",
            path = "/api/coze_space/get_user_authorization_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "addUserAuthorization",
            path = "/api/coze_space/add_user_authorization",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "url", "clear_arg", "add_arg")
        ),
        BamEndpoint(
            name = "searchFeelGood",
            path = "/api/coze_space/search_feel_good",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "answer_id")
        ),
        BamEndpoint(
            name = "getAuthorizedChannelList",
            path = "/api/coze_space/get_authorized_channel_list",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getTaskExample",
            path = "/api/coze_space/get_task_example",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_example_id")
        ),
        BamEndpoint(
            name = "adminListTaskExample",
            path = "/api/coze_space/admin/list_task_example",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "page", "task_ids", "category_id", "ability_type", "status")
        ),
        BamEndpoint(
            name = "adminDeleteTaskExample",
            path = "/api/coze_space/admin/delete_task_example",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("example_id")
        ),
        BamEndpoint(
            name = "updateCozeSpaceUserInfo",
            path = "/api/coze_space/update_user_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("job_id", "turn_off_user_data_management", "scene_ids", "turn_off_ai_watermark", "close_video_demo_project", "video_demo_project_account", "enable_asset_compliance_setting")
        ),
        BamEndpoint(
            name = "getTaskExampleList",
            path = "/api/coze_space/get_task_example_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("category_id", "page_size", "page", "ability_type", "scene_ids")
        ),
        BamEndpoint(
            name = "adminCreateTaskExample",
            path = "/api/coze_space/admin/create_task_example",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "example_name", "example_description", "icon_uri", "index", "category_id", "user_query", "share_id", "ability_type", "open_app_use", "app_title", "official_recommend", "file_type", "type", "close_make_same", "product_info", "api_template_type", "attachment_files")
        ),
        BamEndpoint(
            name = "adminUpdateTaskExample",
            path = "/api/coze_space/admin/update_task_example",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("example_id", "example_name", "example_description", "icon_uri", "index", "category_id", "user_query", "status", "ability_type", "open_app_use", "app_title", "official_recommend", "type", "close_make_same", "product_info", "file_type", "api_template_type", "attachment_files")
        ),
        BamEndpoint(
            name = "getTaskExampleCategory",
            path = "/api/coze_space/get_task_example_category",
            httpMethod = "GET",
            optionalFields = setOf("ability_type"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getUserJobList",
            path = "/api/coze_space/get_user_job_list",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminParseTaskShareURL",
            path = "/api/coze_space/admin/parse_task_share_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("share_url")
        ),
        BamEndpoint(
            name = "getAppInfo",
            path = "/api/coze_space/get_app_info",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminGetTaskExampleCategory",
            path = "/api/coze_space/admin/get_task_example_category",
            httpMethod = "GET",
            optionalFields = setOf("ability_type"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminUploadFile",
            path = "/api/coze_space/admin/upload_task_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_name", "file_content", "scene")
        ),
        BamEndpoint(
            name = "updateFileContent",
            path = "/api/coze_space/update_file_content",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            name = "exportPPTAgentFile",
            path = "/api/coze_space/export_ppt_agent_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("source_uri", "task_id", "export_type")
        ),
        BamEndpoint(
            name = "restoreExampleFile",
            path = "/api/coze_space/restore_example_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "example_id", "product")
        ),
        BamEndpoint(
            name = "getHtmlHeightFix",
            path = "/api/coze_space/get_html_height_fix",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("code")
        ),
        BamEndpoint(
            name = "pollMessages",
            path = "/api/coze_space/poll_messages",
            httpMethod = "GET",
            optionalFields = setOf("start_next_key"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "operatePausedTask",
            path = "/api/coze_space/operate_paused_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "pause_reason")
        ),
        BamEndpoint(
            name = "getFrontierKey",
            path = "/api/coze_space/get_frontier_key",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "searchImage",
            path = "/api/coze_space/search_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("query", "count")
        ),
        BamEndpoint(
            name = "getUserExpertList",
            path = "/api/coze_space/get_user_expert_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "operateUserExpert",
            path = "/api/coze_space/operate_user_expert",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("agent_id", "operate_type")
        ),
        BamEndpoint(
            name = "getHotQuery",
            path = "/api/coze_space/get_hot_query",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "imageDownload",
            path = "/api/coze_space/download_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("image_infos", "download_type")
        ),
        BamEndpoint(
            name = "imageEdit",
            path = "/api/coze_space/edit_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("edit_type", "image_url", "query", "count", "task_id")
        ),
        BamEndpoint(
            name = "createImageCopy",
            path = "/api/coze_space/create_image_copy",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "image_path", "source_image_url")
        ),
        BamEndpoint(
            name = "getLatestImagesWithID",
            path = "/api/coze_space/get_latest_images_with_id",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "image_paths")
        ),
        BamEndpoint(
            name = "adminCreateTaskExampleCategory",
            path = "/api/coze_space/admin/create_task_example_category",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("name", "ability_type", "index", "job_ids", "scene_ids")
        ),
        BamEndpoint(
            name = "adminDeleteTaskExampleCategory",
            path = "/api/coze_space/admin/delete_task_example_category",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("category_id")
        ),
        BamEndpoint(
            name = "adminUpdateTaskExampleCategory",
            path = "/api/coze_space/admin/update_task_example_category",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("category_id", "name", "index", "job_ids", "scene_ids")
        ),
        BamEndpoint(
            name = "batchHtmlToImage",
            path = "/api/coze_space/batch_html_to_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "html_uri", "device_info", "screenshot_info")
        ),
        BamEndpoint(
            name = "getAppTaskExampleList",
            path = "/api/coze_space/get_app_task_example_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type", "need_official_recommended")
        ),
        BamEndpoint(
            name = "genCover",
            path = "/api/coze_space/gen_cover",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "original_file_uri", "resolution", "mode", "selector_str", "task_share_url")
        ),
        BamEndpoint(
            name = "copyResource",
            path = "/api/coze_space/copy_resource",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("new_task_id", "uri_list")
        ),
        BamEndpoint(
            name = "batchUpdateImage",
            path = "/api/coze_space/batch_update_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "image_info_list")
        ),
        BamEndpoint(
            name = "text2Json",
            path = "/api/coze_space/text2json",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("text", "type")
        ),
        BamEndpoint(
            name = "editImageWithMsg",
            path = "/api/coze_space/edit_image_with_msg",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "source_image_info", "edit_type", "query", "edit_info")
        ),
        BamEndpoint(
            name = "getASRToken",
            path = "/api/coze_space/get_asr_token",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "queryRewriting",
            path = "/api/coze_space/query_rewriting",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("query")
        ),
        BamEndpoint(
            name = "getShortcutCommand",
            path = "/api/coze_space/get_shortcut_command",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type", "need_general_data")
        ),
        BamEndpoint(
            name = "clickPopup",
            path = "/api/coze_space/click_popup",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "getPopupInfo",
            path = "/api/coze_space/get_popup_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type")
        ),
        BamEndpoint(
            name = "adminCreateExampleDatabaseData",
            path = "/api/coze_space/admin/create_example_database_data",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("data")
        ),
        BamEndpoint(
            name = "adminUpdateShortcutCommand",
            path = "/api/coze_space/admin/update_shortcut_command",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "title", "app_title", "query", "action_type", "open_pc", "open_app", "job_id", "open_time", "expire_time")
        ),
        BamEndpoint(
            name = "adminCreateShortcutCommand",
            path = "/api/coze_space/admin/create_shortcut_command",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type", "title", "app_title", "query", "action_type", "open_pc", "open_app", "job_id", "expire_time")
        ),
        BamEndpoint(
            name = "adminGetShortcutCommandList",
            path = "/api/coze_space/admin/get_shortcut_command_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "ability_type", "page", "open_pc", "open_app", "job_id")
        ),
        BamEndpoint(
            name = "adminDeleteShortcutCommand",
            path = "/api/coze_space/admin/delete_shortcut_command",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "adminSyncCrawl",
            path = "/api/coze_space/admin/sync_crawl",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("req", "upload")
        ),
        BamEndpoint(
            name = "adminGetUserJobList",
            path = "/api/coze_space/admin/get_user_job_list",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminListTemplate",
            path = "/api/coze_space/admin/list_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "page", "template_ids", "category_ids", "ability_type", "template_name")
        ),
        BamEndpoint(
            name = "adminCreateTemplate",
            path = "/api/coze_space/admin/create_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type", "category_id", "web_template_conf", "template_labels", "original_query", "query_template", "template_words", "open_app_use", "app_template_conf", "template_files", "reference_info", "api_template_type", "tags")
        ),
        BamEndpoint(
            name = "adminUpdateTemplate",
            path = "/api/coze_space/admin/update_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("template_id", "ability_type", "category_id", "web_template_conf", "template_labels", "original_query", "query_template", "template_words", "open_app_use", "app_template_conf", "index", "is_selected", "template_files", "reference_info", "api_template_type", "tags")
        ),
        BamEndpoint(
            name = "adminDeleteTemplate",
            path = "/api/coze_space/admin/delete_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("template_id")
        ),
        BamEndpoint(
            name = "getTemplateList",
            path = "/api/coze_space/get_template_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("category_id", "page_size", "page", "ability_type")
        ),
        BamEndpoint(
            name = "getAppTemplateList",
            path = "/api/coze_space/get_app_template_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ability_type")
        ),
        BamEndpoint(
            name = "getTemplate",
            path = "/api/coze_space/get_template_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("template_id")
        ),
        BamEndpoint(
            name = "getActivityInfo",
            path = "/api/coze_space/activity/info",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "bindRelation",
            path = "/api/coze_space/activity/bind",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("code")
        ),
        BamEndpoint(
            name = "getInviteCode",
            path = "/api/coze_space/activity/invite_code",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("activity_id")
        ),
        BamEndpoint(
            name = "getInviteRecords",
            path = "/api/coze_space/activity/invite_records",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("activity_id")
        ),
        BamEndpoint(
            name = "rollbackFileVersion",
            path = "/api/coze_space/rollback_file_version",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_name", "target_version")
        ),
        BamEndpoint(
            name = "getFileVersionInfo",
            path = "/api/coze_space/get_file_version_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_name", "long_term_plan")
        ),
        BamEndpoint(
            name = "adminMDelUri",
            path = "/api/coze_space/admin/mdel_uri",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uris", "urls")
        ),
        BamEndpoint(
            name = "adminDeleteSEMUrl",
            path = "/api/coze_space/admin/delete_sem_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "adminCreateSEMUrl",
            path = "/api/coze_space/admin/create_sem_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("experiment_url", "compare_url", "description")
        ),
        BamEndpoint(
            name = "adminListSEMUrl",
            path = "/api/coze_space/admin/list_sem_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "page")
        ),
        BamEndpoint(
            name = "adminUpdateSEMUrl",
            path = "/api/coze_space/admin/update_sem_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "experiment_url", "compare_url", "description")
        ),
        BamEndpoint(
            name = "getSEMUrl",
            path = "/api/coze_space/get_sem_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "clickCompetitionLikes",
            path = "/api/coze_space/click_competition_likes",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("competition_task_id", "is_like")
        ),
        BamEndpoint(
            name = "submitCompetitionTask",
            path = "/api/coze_space/submit_competition_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "product_url", "title", "cover_uri", "competition_id")
        ),
        BamEndpoint(
            name = "getCompetitionInfo",
            path = "/api/coze_space/get_competition_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getCompetitionTaskList",
            path = "/api/coze_space/get_competition_task_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("page_size", "cursor", "is_create_sorted", "search_title", "competition_id")
        ),
        BamEndpoint(
            name = "favoriteList",
            path = "/api/coze_space/favorites/list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_ids", "name", "need_untagged", "size", "cursor", "exclude_content_types")
        ),
        BamEndpoint(
            name = "deleteTags",
            path = "/api/coze_space/favorites/delete_tags",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ids")
        ),
        BamEndpoint(
            name = "deleteFavorites",
            path = "/api/coze_space/favorites/delete",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ids", "related_uris")
        ),
        BamEndpoint(
            name = "batchGetFavoriteInfo",
            path = "/api/coze_space/favorites/batch_get_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("favorite_ids")
        ),
        BamEndpoint(
            name = "updateFavoriteInfo",
            path = "/api/coze_space/favorites/update",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "tag_ids")
        ),
        BamEndpoint(
            name = "getTagList",
            path = "/api/coze_space/favorites/get_tag_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_ids", "tag_name")
        ),
        BamEndpoint(
            name = "createTags",
            path = "/api/coze_space/favorites/create_tag",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_name", "tag_desc", "favorite_info_list")
        ),
        BamEndpoint(
            name = "addFavorite",
            path = "/api/coze_space/favorites/add",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("title", "content_uri", "content_text", "tag_ids", "source", "scene", "product_type")
        ),
        BamEndpoint(
            name = "updateTags",
            path = "/api/coze_space/favorites/update_tag",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_id", "tag_name", "tag_desc")
        ),
        BamEndpoint(
            name = "getMyCompetitionTaskList",
            path = "/api/coze_space/get_my_competition_task_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("page_size", "cursor", "competition_id")
        ),
        BamEndpoint(
            name = "adminGetUserScenes",
            path = "/api/coze_space/admin/get_user_scenes",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getUserScenes",
            path = "/api/coze_space/get_user_scenes",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getDeepWritingConf",
            path = "/api/coze_space/get_deep_writing_conf",
            httpMethod = "GET",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getCompetitionTask",
            path = "/api/coze_space/get_competition_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("competition_task_id")
        ),
        BamEndpoint(
            name = "getUnreadCount",
            path = "/api/coze_space/get_unread_count",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "batchHtmlCodeToImage",
            path = "/api/coze_space/batch_html_code_to_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "html_code", "device_info", "screenshot_info", "zip")
        ),
        BamEndpoint(
            name = "genDocMultiImageMaterial",
            path = "/api/coze_space/gen_doc_multi_image_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_uri")
        ),
        BamEndpoint(
            name = "getDerivedProduct",
            path = "/api/coze_space/get_derived_product",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "derived_product_type")
        ),
        BamEndpoint(
            name = "saveDerivedProduct",
            path = "/api/coze_space/save_derived_product",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "derived_product")
        ),
        BamEndpoint(
            name = "tagFavorites",
            path = "/api/coze_space/favorites/tag_favorites",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_name", "tag_desc")
        ),
        BamEndpoint(
            name = "suggestQuery",
            path = "/api/coze_space/suggest_query",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("query", "image_urls")
        ),
        BamEndpoint(
            name = "batchGetUrl",
            path = "/api/coze_space/batch_get_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uri_list", "expire_seconds", "is_short_url")
        ),
        BamEndpoint(
            name = "uploadFile",
            path = "/api/coze_space/upload_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_name", "file_content", "scene")
        ),
        BamEndpoint(
            name = "batchGetFavorite",
            path = "/api/coze_space/favorites/get_count",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_uris")
        ),
        BamEndpoint(
            name = "getEarliestQuery",
            path = "/api/coze_space/get_earliest_query",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id")
        ),
        BamEndpoint(
            name = "getMappingUri",
            path = "/api/coze_space/get_mapping_uri",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uri")
        ),
        BamEndpoint(
            name = "apiTemplate",
            path = "/api/coze_space/api_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("prompt", "files", "type", "task_id", "template_id")
        ),
        BamEndpoint(
            name = "batchGetMultiMedia",
            path = "/api/coze_space/batch_get_multimedia",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("media_uris")
        ),
        BamEndpoint(
            name = "adminBatchGetMultiMedia",
            path = "/api/coze_space/admin/batch_get_multimedia",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("media_uris")
        ),
        BamEndpoint(
            name = "adminCreateMultiMedia",
            path = "/api/coze_space/admin/create_multimedia",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "media_path", "media_uri", "media_url", "image_type", "media_ext")
        ),
        BamEndpoint(
            name = "getPodcastConfig",
            path = "/api/coze_space/get_podcast_config",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "intentRecognition",
            path = "/api/coze_space/intent_recognition",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "files", "ability_type", "query")
        ),
        BamEndpoint(
            name = "listTemplate",
            path = "/api/coze_space/list_template",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor", "tags", "ability_type", "api_template_type")
        ),
        BamEndpoint(
            name = "adminGetTagsByImages",
            path = "/api/coze_space/admin/get_tags_by_images",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("images", "query", "scene")
        ),
        BamEndpoint(
            name = "getTagsByImages",
            path = "/api/coze_space/get_tags_by_images",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("images", "query", "scene")
        ),
        BamEndpoint(
            name = "adminCreateTemplateImage",
            path = "/api/coze_space/admin/create_template_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("image", "tags")
        ),
        BamEndpoint(
            name = "reportSubmit",
            path = "/api/coze_space/report_submit",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("object_type", "object_id", "report_detail")
        ),
        BamEndpoint(
            name = "listBotChatMessages",
            path = "/api/coze_space/list_bot_chat_message",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("bot_chat_type", "cursor", "size")
        ),
        BamEndpoint(
            name = "botChatWithType",
            path = "/api/coze_space/bot_chat_with_type",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("bot_chat_type", "query")
        ),
        BamEndpoint(
            name = "genImage",
            path = "/api/coze_space/video/gen_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "prompt", "count", "video_project_uri", "image_url", "base_image_urls", "skip_save_material", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "uploadVideoResource",
            path = "/api/coze_space/video/upload_video_resource",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "file_name", "file_content", "video_project_uri", "skip_save_material", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getVideoConfig",
            path = "/api/coze_space/video/get_video_config",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "getCozeSpaceDeviceInfo",
            path = "/api/coze_space/get_device_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminMDeleteReferenceImage",
            path = "/api/coze_space/admin/mdelete_reference_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ids")
        ),
        BamEndpoint(
            name = "adminMDeleteTemplateImage",
            path = "/api/coze_space/admin/mdelete_template_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ids")
        ),
        BamEndpoint(
            name = "adminListReferenceImage",
            path = "/api/coze_space/admin/list_reference_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor", "tag")
        ),
        BamEndpoint(
            name = "adminListRewriteImage",
            path = "/api/coze_space/admin/list_rewrite_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor", "tag")
        ),
        BamEndpoint(
            name = "adminCreateReferenceImage",
            path = "/api/coze_space/admin/create_reference_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag", "image")
        ),
        BamEndpoint(
            name = "adminTemplateRewrite",
            path = "/api/coze_space/admin/template_rewrite",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("template_image_ids", "rewrite_image_id")
        ),
        BamEndpoint(
            name = "adminMDeleteRewriteImage",
            path = "/api/coze_space/admin/mdelete_rewrite_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ids")
        ),
        BamEndpoint(
            name = "adminListTemplateImage",
            path = "/api/coze_space/admin/list_template_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor", "tags")
        ),
        BamEndpoint(
            name = "adminUpdateRewriteImage",
            path = "/api/coze_space/admin/update_rewrite_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "rewrite_result")
        ),
        BamEndpoint(
            name = "getGuidingMessage",
            path = "/api/coze_space/get_guiding_message",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("guiding_id")
        ),
        BamEndpoint(
            name = "adminListImageTag",
            path = "/api/coze_space/admin/list_image_tag",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "updateProject",
            path = "/api/coze_space/video_volc_proxy/update_project",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("GroupId", "ProjectId", "LatestEditParam", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "describeProject",
            path = "/api/coze_space/video_volc_proxy/describe_project",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("GroupId", "ProjectId", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "submitEditTaskAsync",
            path = "/api/coze_space/video_volc_proxy/submit_edit_task_async",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("GroupId", "ProjectId", "ProjectType", "EditParam", "coze_space_task_id", "coze_space_video_project_uri", "ignore_edit_param", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "batchGetVideoPlayInfo",
            path = "/api/coze_space/video_volc_proxy/batch_get_video_play_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("vids", "coze_space_task_id", "coze_space_video_project_uri")
        ),
        BamEndpoint(
            name = "getDirectEditProgress",
            path = "/api/coze_space/video_volc_proxy/get_direct_edit_progress",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ReqId", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "searchEditMaterial",
            path = "/api/coze_space/video_volc_proxy/search_edit_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ProjectId", "EditMids", "Space", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "listSnapshots",
            path = "/api/coze_space/video_volc_proxy/list_snapshots",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("ProjectId", "Vid", "coze_space_task_id", "coze_space_video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "adminUpdateTemplateImage",
            path = "/api/coze_space/admin/update_reference_image",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "tags")
        ),
        BamEndpoint(
            name = "volcVodCallback",
            path = "/api/coze_space/video/volc_vod_callback",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("RequestId", "Version", "EventType", "EventTime")
        ),
        BamEndpoint(
            name = "adminDeleteVideoTextStyle",
            path = "/api/coze_space/admin/delete_video_text_style",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "adminListVideoTextStyle",
            path = "/api/coze_space/admin/list_video_text_style",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "adminSaveVideoTextStyle",
            path = "/api/coze_space/admin/save_video_text_style",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("video_text_style")
        ),
        BamEndpoint(
            name = "getMusicList",
            path = "/api/coze_space/video/get_music_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "listVideoTextStyle",
            path = "/api/coze_space/video/list_video_text_style",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("size", "cursor")
        ),
        BamEndpoint(
            name = "getMessageMeta",
            path = "/api/coze_space/get_message_meta",
            httpMethod = "GET",
            optionalFields = setOf("task_id"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "adminRunWorkflow",
            path = "/api/coze_space/admin/run_workflow",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id", "input")
        ),
        BamEndpoint(
            name = "queryGenResourceStatus",
            path = "/api/coze_space/video/query_gen_resource_status",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "video_project_uri", "gen_resource_task_id", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "genResourceAsync",
            path = "/api/coze_space/video/gen_resource_async",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "video_project_uri", "gen_resource_type", "gen_video_req_payload", "gen_voice_audio_req_payload", "gen_music_req_payload", "skip_save_material", "resolution_enhance_req_payload", "erase_video_subtitle_req_payload", "extract_audio_req_payload", "separate_voice_req_payload", "extract_frames_req_payload", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getTaskItemList",
            path = "/api/coze_space/get_task_item_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "item_ids", "start_time", "end_time")
        ),
        BamEndpoint(
            name = "cancelGenResourceTask",
            path = "/api/coze_space/video/cancel_gen_resource_task",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "video_project_uri", "gen_resource_task_id", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "adminUpdateTemplateTagsFromCSV",
            path = "/api/coze_space/admin/update_template_tags_from_csv",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("is_run_wf", "is_update", "tos_path")
        ),
        BamEndpoint(
            name = "getPlanTemplates",
            path = "/api/coze_space/get_plan_templates",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "deleteTaskFile",
            path = "/api/coze_space/delete_task_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("id")
        ),
        BamEndpoint(
            name = "listTaskFile",
            path = "/api/coze_space/list_task_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "size", "cursor", "plan_file")
        ),
        BamEndpoint(
            name = "genPodcastStream",
            path = "/api/coze_space/gen_podcast",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("cache_key")
        ),
        BamEndpoint(
            name = "adminTemplateTypeIntentBG",
            path = "/api/coze_space/admin/template_type_intent_bg",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("files")
        ),
        BamEndpoint(
            name = "exportImagePPT",
            path = "/api/coze_space/export_image_ppt_agent_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "title", "pages", "export_type")
        ),
        BamEndpoint(
            name = "exportProject",
            path = "/api/coze_space/video/export_project",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "project_id", "video_project_uri", "coze_claw_session_id", "coze_claw_conversion_id")
        ),
        BamEndpoint(
            name = "getModelConfig",
            path = "/api/coze_space/get_model_config",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "confirmPlan",
            path = "/api/coze_space/confirm_plan",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id")
        ),
        BamEndpoint(
            name = "getUserSkillAuthorizationInfo",
            path = "/api/coze_space/skill/get_user_skill_authorization_info",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("credential_id")
        ),
        BamEndpoint(
            name = "updateCozeUserNickname",
            path = "/api/coze_space/update_user_nickname",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("nickname")
        ),
        BamEndpoint(
            name = "createCozeUserJobName",
            path = "/api/coze_space/create_user_job_name",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("job_name")
        ),
        BamEndpoint(
            name = "enterpriseCustomer",
            path = "/api/coze_space/enterprise_customer",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "createVideoAsset",
            path = "/api/coze_space/video/asset/create_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("base_info", "details")
        ),
        BamEndpoint(
            name = "updateVideoAsset",
            path = "/api/coze_space/video/asset/update_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id", "base_info", "details")
        ),
        BamEndpoint(
            name = "deleteVideoAsset",
            path = "/api/coze_space/video/asset/delete_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id")
        ),
        BamEndpoint(
            name = "updateVideoProduction",
            path = "/api/coze_space/video/production/update_video_production",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("video_production", "ratio")
        ),
        BamEndpoint(
            name = "createVideoProduction",
            path = "/api/coze_space/video/production/create_video_production",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("video_production", "ratio")
        ),
        BamEndpoint(
            name = "videoProductionMaterialList",
            path = "/api/coze_space/video/material/video_material_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("production_id", "tag_category", "type_category", "page", "size", "need_detail_url", "session_id", "conversation_id", "search_word", "not_need_cvs_or_cvp")
        ),
        BamEndpoint(
            name = "videoAssetDetail",
            path = "/api/coze_space/video/asset/video_asset_detail",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id")
        ),
        BamEndpoint(
            name = "videoProductionMaterialDetail",
            path = "/api/coze_space/video/material/video_material_detail",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("material_id")
        ),
        BamEndpoint(
            name = "deleteVideoProductionMaterial",
            path = "/api/coze_space/video/material/delete_video_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("material_id")
        ),
        BamEndpoint(
            name = "createVideoProductionMaterial",
            path = "/api/coze_space/video/material/create_video_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("production_id", "base_info", "details", "asset_id", "session_id", "conversation_id")
        ),
        BamEndpoint(
            name = "updateVideoProductionMaterial",
            path = "/api/coze_space/video/material/update_video_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("material_id", "material_update_type", "base_info", "details")
        ),
        BamEndpoint(
            name = "deleteVideoProduction",
            path = "/api/coze_space/video/production/delete_video_production",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("production_id")
        ),
        BamEndpoint(
            name = "videoAssetList",
            path = "/api/coze_space/video/asset/video_asset_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("tag_category", "type_category", "page", "size", "search_word", "need_detail_url")
        ),
        BamEndpoint(
            name = "videoProductionList",
            path = "/api/coze_space/video/production/video_production_list",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("page", "size")
        ),
        BamEndpoint(
            name = "operateVideoProduction",
            path = "/api/coze_space/video/production/operate_video_production",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("production_id", "operate_type")
        ),
        BamEndpoint(
            name = "operateVideoAsset",
            path = "/api/coze_space/video/asset/operate_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id", "operate_type")
        ),
        BamEndpoint(
            name = "batchParseVideoAsset",
            path = "/api/coze_space/video/asset/batch_parse_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("vids")
        ),
        BamEndpoint(
            name = "getFileLock",
            path = "/api/coze_space/file_lock/get",
            httpMethod = "GET",
            optionalFields = setOf("file_path"),
            requiredFields = emptySet()
        ),
        BamEndpoint(
            name = "releaseFileLock",
            path = "/api/coze_space/file_lock/release",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_path")
        ),
        BamEndpoint(
            name = "acquireFileLock",
            path = "/api/coze_space/file_lock/acquire",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_path")
        ),
        BamEndpoint(
            name = "getOutputVideo",
            path = "/api/coze_space/video/get_output_video",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("video_project_uri", "claw_share_id")
        ),
        BamEndpoint(
            name = "cloneToVideoAsset",
            path = "/api/coze_space/video/asset/clone_to_video_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("material_id")
        ),
        BamEndpoint(
            name = "cloneToVideoProductionMaterial",
            path = "/api/coze_space/video/material/clone_to_video_material",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id", "production_id", "session_id", "conversation_id")
        ),
        BamEndpoint(
            name = "privateGetFile",
            path = "/api/coze_space/video/private_get_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_name", "coze_task_identity")
        ),
        BamEndpoint(
            name = "privateSaveFile",
            path = "/api/coze_space/video/private_save_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_name", "file_content", "coze_task_identity")
        ),
        BamEndpoint(
            name = "downloadVideoFile",
            path = "/api/coze_space/video/download_video_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("uri", "vid")
        ),
        BamEndpoint(
            name = "extendShot",
            path = "/api/coze_space/video/extend_shot",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("claw_session_id", "claw_conversation_id", "wf_req_payload")
        ),
        BamEndpoint(
            name = "complianceVerifyAsset",
            path = "/api/coze_space/video/asset/compliance_verify_asset",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("asset_id")
        ),
        BamEndpoint(
            name = "saveVideoCVSFile",
            path = "/api/coze_space/video/save_video_cvs_file",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("file_uri", "file_content")
        ),
        BamEndpoint(
            name = "uploadTaskFileByURL",
            path = "/api/coze_space/upload_task_file_by_url",
            httpMethod = "POST",
            optionalFields = emptySet(),
            requiredFields = setOf("task_id", "file_name", "file_url")
        )
    )
}
