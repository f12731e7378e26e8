/*
 * Lists the playground API's HTTP endpoints as data, with one BamEndpoint per call. Each
 * BamEndpoint holds a call name, a route, an HTTP verb and two sets of field names. GET entries
 * put all their fields in the first set, and routes with a colon placeholder put that
 * placeholder's name there too. POST-style entries put their payload fields in the second set.
 * Routes start with either "/api/playground_api/" or "/v1/", and the "/v1/" routes belong to calls
 * whose names contain "open" or "Open". The file only declares this table; it holds no logic and
 * no mutable state.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint

/**
 * As a Kotlin object, this is a single instance that the JVM sets up the first time the object is
 * used, so the endpoint list is built once and then shared by every reader. Nothing here changes
 * the list afterwards. Any new endpoint needs an entry added to the list below in the same
 * five-argument positional form, because nothing checks which argument is which.
 */
object PlaygroundApiApiContract {
    /**
     * The list keeps declaration order and is typed as a read-only List. A route alone does not
     * pick out one entry. For example, "/v1/workspaces/:workspace_id/members" appears three times,
     * as DELETE, GET and POST, and "/v1/workspaces" appears as both POST and GET, so a lookup
     * needs the verb as well as the route. Some calls share field sets but use different routes:
     * getUserConfig and getUserRiskAlertInfo both send risk_alert_type_list and switch_type_list.
     * Entries such as getPlatformCommonConfig have both sets empty and send no named fields.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            "getSpaceInfoV2",
            "/api/playground_api/space/info",
            "POST",
            setOf(),
            setOf("space_id", "join_space_type")
        ),
        BamEndpoint(
            "deleteSpaceV2",
            "/api/playground_api/space/delete",
            "POST",
            setOf(),
            setOf("space_id")
        ),
        BamEndpoint(
            "saveSpaceV2",
            "/api/playground_api/space/save",
            "POST",
            setOf(),
            setOf("space_id", "name", "description", "icon_uri", "space_type", "space_mode", "space_config", "enterprise_id", "organization_id")
        ),
        BamEndpoint(
            "getSpaceListV2",
            "/api/playground_api/space/list",
            "POST",
            setOf(),
            setOf("search_word", "enterprise_id", "organization_id", "scope_type", "page", "size")
        ),
        BamEndpoint(
            "updateAgent",
            "/api/playground_api/update_agent",
            "POST",
            setOf(),
            setOf("id", "reference_id", "current_version", "space_id", "bot_id", "base_commit_version", "name", "description", "position", "icon_uri", "intents", "work_info", "is_delete")
        ),
        BamEndpoint(
            "batchCreateAgent",
            "/api/playground_api/batch_create_agent",
            "POST",
            setOf(),
            setOf("space_id", "bot_id", "agent_type", "position", "references", "agent_cnt", "base_commit_version", "version_compat")
        ),
        BamEndpoint(
            "getPublishBotList",
            "/api/playground_api/get_publish_bot_list",
            "GET",
            setOf("space_id", "bot_mode", "page_num", "page_size", "name", "login_user_create", "bot_id"),
            setOf()
        ),
        BamEndpoint(
            "mGetBotByVersion",
            "/api/playground_api/mget_bot_by_version",
            "POST",
            setOf(),
            setOf("bot_versions", "space_id")
        ),
        BamEndpoint(
            "botLastPublishInfo",
            "/api/playground_api/bot_last_publish_info",
            "GET",
            setOf("space_id", "bot_id", "bot_mode"),
            setOf()
        ),
        BamEndpoint(
            "produceBot",
            "/api/playground_api/produce/create_bot",
            "POST",
            setOf(),
            setOf("space_id", "name", "description", "icon_url", "icon_uri", "prompt", "plugin_apis", "prologue", "suggested_questions", "bot_source")
        ),
        BamEndpoint(
            "updateProducedBot",
            "/api/playground_api/produce/update_bot",
            "POST",
            setOf(),
            setOf("bot_id", "name", "description", "icon_url", "icon_uri")
        ),
        BamEndpoint(
            "getPublishedBotList",
            "/api/playground_api/bot_version/get_published_bot_list",
            "POST",
            setOf(),
            setOf("space_id_list", "page", "size")
        ),
        BamEndpoint(
            "getBotVersionInfo",
            "/api/playground_api/bot_version/get_bot_version_info",
            "POST",
            setOf(),
            setOf("bot_id", "version", "scene")
        ),
        BamEndpoint(
            "duplicateBotVersionToSpace",
            "/api/playground_api/dup_bot_version",
            "POST",
            setOf(),
            setOf("target_space_id", "bot_id", "version", "name", "dup_society_host")
        ),
        BamEndpoint(
            "updateUserRiskAlertInfo",
            "/api/playground_api/update_user_risk_alert_info",
            "POST",
            setOf(),
            setOf("risk_alert_type", "switch_info")
        ),
        BamEndpoint(
            "getUserRiskAlertInfo",
            "/api/playground_api/get_user_risk_alert_info",
            "POST",
            setOf(),
            setOf("risk_alert_type_list", "switch_type_list")
        ),
        BamEndpoint(
            "draftBotCollaboration",
            "/api/playground_api/draftbot/collaboration",
            "POST",
            setOf(),
            setOf("space_id", "bot_id")
        ),
        BamEndpoint(
            "botInfoAudit",
            "/api/playground_api/audit/bot_info",
            "POST",
            setOf(),
            setOf("bot_id", "bot_audit_info", "space_id", "bot_mode")
        ),
        BamEndpoint(
            "timeCapsuleInvokeEvent",
            "/api/playground_api/timecapsule_invoke_event",
            "POST",
            setOf(),
            setOf("bot_id")
        ),
        BamEndpoint(
            "inviteMemberLinkV2",
            "/api/playground_api/space/invite",
            "POST",
            setOf(),
            setOf("space_id", "team_invite_link_status", "func")
        ),
        BamEndpoint(
            "spaceMemberDetailV2",
            "/api/playground_api/space/member/detail",
            "POST",
            setOf(),
            setOf("space_id", "search_word", "space_role_type", "page", "size")
        ),
        BamEndpoint(
            "joinSpaceV2",
            "/api/playground_api/space/join",
            "POST",
            setOf(),
            setOf("space_id", "join_space_type", "is_reject")
        ),
        BamEndpoint(
            "updateSpaceMemberV2",
            "/api/playground_api/space/member/update",
            "POST",
            setOf(),
            setOf("space_id", "user_id", "space_role_type")
        ),
        BamEndpoint(
            "transferSpaceV2",
            "/api/playground_api/space/member/transfer",
            "POST",
            setOf(),
            setOf("space_id", "transfer_user_id")
        ),
        BamEndpoint(
            "removeSpaceMemberV2",
            "/api/playground_api/space/member/remove",
            "POST",
            setOf(),
            setOf("space_id", "remove_user_id", "transfer_user_id")
        ),
        BamEndpoint(
            "searchMemberV2",
            "/api/playground_api/space/member/search",
            "POST",
            setOf(),
            setOf("search_list", "space_id", "search_volcano_account_list", "page", "size")
        ),
        BamEndpoint(
            "addBotSpaceMemberV2",
            "/api/playground_api/space/member/add",
            "POST",
            setOf(),
            setOf("member_info_list", "space_id")
        ),
        BamEndpoint(
            "exitSpaceV2",
            "/api/playground_api/space/member/exit",
            "POST",
            setOf(),
            setOf("space_id", "transfer_user_id")
        ),
        BamEndpoint(
            "getBotPopupInfo",
            "/api/playground_api/operate/get_bot_popup_info",
            "POST",
            setOf(),
            setOf("bot_popup_types", "bot_id")
        ),
        BamEndpoint(
            "updateBotPopupInfo",
            "/api/playground_api/operate/update_bot_popup_info",
            "POST",
            setOf(),
            setOf("bot_popup_type", "bot_id")
        ),
        BamEndpoint(
            "generateDescription",
            "/api/playground_api/draftbot/generate_description",
            "POST",
            setOf(),
            setOf("bot_name", "prompt")
        ),
        BamEndpoint(
            "draftBotPublishHistoryDetail",
            "/api/playground_api/draftbot/publish_history_detail",
            "POST",
            setOf(),
            setOf("bot_id", "space_id", "publish_id", "version")
        ),
        BamEndpoint(
            "generateStoreCategory",
            "/api/playground_api/draftbot/generate_store_category",
            "POST",
            setOf(),
            setOf("bot_name", "bot_description", "prompt")
        ),
        BamEndpoint(
            "updateMultiAgent",
            "/api/playground_api/update_multi_agent",
            "POST",
            setOf(),
            setOf("space_id", "bot_id", "session_type", "base_commit_version", "connector_type")
        ),
        BamEndpoint(
            "switchAgentVersion",
            "/api/playground_api/switch_agent_version",
            "POST",
            setOf(),
            setOf("bot_id", "space_id", "operate_type")
        ),
        BamEndpoint(
            "langDetect",
            "/api/playground_api/audio/lang/detect",
            "POST",
            setOf(),
            setOf("detect_text_list")
        ),
        BamEndpoint(
            "getImagexShortUrl",
            "/api/playground_api/get_imagex_url",
            "POST",
            setOf(),
            setOf("uris", "scene")
        ),
        BamEndpoint(
            "getPlatformCommonConfig",
            "/api/playground_api/get_platform_common_config",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "createShortcutCommand",
            "/api/playground_api/create_shortcut_command",
            "POST",
            setOf(),
            setOf("object_id", "shortcuts")
        ),
        BamEndpoint(
            "mGetUserBasicInfo",
            "/api/playground_api/mget_user_info",
            "POST",
            setOf(),
            setOf("user_ids", "need_user_status", "need_enterprise_identity", "need_volcano_user_name")
        ),
        BamEndpoint(
            "bindVolcanoTrn",
            "/api/playground_api/space/bind_volcano_trn",
            "POST",
            setOf(),
            setOf("space_id", "trn", "account_name")
        ),
        BamEndpoint(
            "unbindVolcanoTrn",
            "/api/playground_api/space/unbind_volcano_trn",
            "POST",
            setOf(),
            setOf("space_id")
        ),
        BamEndpoint(
            "retrieveFileOpen",
            "/v1/files/retrieve",
            "GET",
            setOf("file_id"),
            setOf()
        ),
        BamEndpoint(
            "retrieveFileContentOpen",
            "/v1/files/content/retrieve",
            "GET",
            setOf("file_id"),
            setOf()
        ),
        BamEndpoint(
            "uploadFileOpen",
            "/v1/files/upload",
            "POST",
            setOf(),
            setOf("Data")
        ),
        BamEndpoint(
            "botInfoCheck",
            "/api/playground_api/check/bot_info_check",
            "POST",
            setOf(),
            setOf("bot_id", "space_id", "bot_audit_info")
        ),
        BamEndpoint(
            "supportVoiceCall",
            "/api/playground_api/support_voice_call",
            "POST",
            setOf(),
            setOf("voice_id_list")
        ),
        BamEndpoint(
            "createUpdateShortcutCommand",
            "/api/playground_api/create_update_shortcut_command",
            "POST",
            setOf(),
            setOf("object_id", "space_id", "shortcuts")
        ),
        BamEndpoint(
            "moveDraftBot",
            "/api/playground_api/move_draft_bot",
            "POST",
            setOf(),
            setOf("bot_id", "target_spaceId", "from_spaceId", "move_action")
        ),
        BamEndpoint(
            "getShortcutAvailNodes",
            "/api/playground_api/get_shortcut_avail_nodes",
            "POST",
            setOf(),
            setOf("bot_id", "space_id", "page_num", "page_size")
        ),
        BamEndpoint(
            "markReadNotice",
            "/api/playground_api/gen_img/mark_read_notice",
            "POST",
            setOf(),
            setOf("bot_id", "pic_type")
        ),
        BamEndpoint(
            "cancelGenerateGif",
            "/api/playground_api/gen_img/cancel_generate_gif",
            "POST",
            setOf(),
            setOf("task_id")
        ),
        BamEndpoint(
            "getPicTask",
            "/api/playground_api/gen_img/get_pic_task",
            "POST",
            setOf(),
            setOf("bot_id", "pic_type")
        ),
        BamEndpoint(
            "generatePic",
            "/api/playground_api/gen_img/generate_pic",
            "POST",
            setOf(),
            setOf("gen_prompt", "image_url", "image_uri", "bot_id", "pic_type", "device_id", "bot_name", "bot_desc")
        ),
        BamEndpoint(
            "getGenPicTimes",
            "/api/playground_api/gen_img/get_gen_pic_times",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "listStyle",
            "/api/playground_api/gen_img/list_style",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "getFileUrls",
            "/api/playground_api/get_file_list",
            "POST",
            setOf(),
            setOf("scene")
        ),
        BamEndpoint(
            "getDraftBotInfoAgw",
            "/api/playground_api/draftbot/get_draft_bot_info",
            "POST",
            setOf(),
            setOf("bot_id", "version", "commit_version")
        ),
        BamEndpoint(
            "commitDraftBotInfoAgw",
            "/api/playground_api/draftbot/commit_draft_bot_info",
            "POST",
            setOf(),
            setOf("bot_id", "remark")
        ),
        BamEndpoint(
            "updateDraftBotInfoAgw",
            "/api/playground_api/draftbot/update_draft_bot_info",
            "POST",
            setOf(),
            setOf("bot_info", "base_commit_version")
        ),
        BamEndpoint(
            "getUserQueryCollectOption",
            "/api/playground_api/draftbot/get_user_query_collect_option",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "generateUserQueryCollectPolicy",
            "/api/playground_api/draftbot/generate_user_query_collect_policy",
            "POST",
            setOf(),
            setOf("bot_id", "developer_name", "contact_information")
        ),
        BamEndpoint(
            "getCozeProRights",
            "/api/playground_api/get_coze_pro_rights",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "getPolicyContent",
            "/api/playground_api/private_policy/:secret",
            "GET",
            setOf("secret"),
            setOf()
        ),
        BamEndpoint(
            "updateAgentV2",
            "/api/playground_api/update_agent_v2",
            "POST",
            setOf(),
            setOf("id", "reference_id", "current_version", "space_id", "bot_id", "base_commit_version", "name", "description", "position", "icon_uri", "intents", "is_delete", "prompt_info", "model_info", "plugin_info_list", "knowledge", "workflow_info_list", "jump_config", "suggest_reply_info", "hook_info")
        ),
        BamEndpoint(
            "copyAgentV2",
            "/api/playground_api/copy_agent_v2",
            "POST",
            setOf(),
            setOf("bot_id", "agent_id", "base_commit_version")
        ),
        BamEndpoint(
            "createAgentV2",
            "/api/playground_api/create_agent_v2",
            "POST",
            setOf(),
            setOf("bot_id", "agent_type", "position", "references", "base_commit_version")
        ),
        BamEndpoint(
            "batchCreateAgentV2",
            "/api/playground_api/batch_create_agent_v2",
            "POST",
            setOf(),
            setOf("bot_id", "agent_type", "position", "references", "agent_cnt", "base_commit_version")
        ),
        BamEndpoint(
            "cozeProCopyGetLinkMetaInfo",
            "/api/playground_api/coze_pro/get_link_meta_info",
            "POST",
            setOf(),
            setOf("auth_code")
        ),
        BamEndpoint(
            "cozeProCopyTaskConfirm",
            "/api/playground_api/coze_pro/copy_task_confirm",
            "POST",
            setOf(),
            setOf("auth_code")
        ),
        BamEndpoint(
            "cozeProCopyGenerateAuthLink",
            "/api/playground_api/coze_pro/generate_auth_link",
            "POST",
            setOf(),
            setOf("copy_user_id", "target_space_id")
        ),
        BamEndpoint(
            "getOpVoiceList",
            "/api/playground_api/get_op_voice_list",
            "POST",
            setOf(),
            setOf("voice_ids", "name", "style_id", "language_code", "status", "page_index", "page_size")
        ),
        BamEndpoint(
            "getSupportLanguage",
            "/api/playground_api/get_support_language",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "synchronizeVoiceList",
            "/api/playground_api/synchronize_voice_list",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "checkBotAllModelPluginIds",
            "/api/playground_api/draftbot/check_bot_all_model_plugin_ids",
            "POST",
            setOf(),
            setOf("bot_id", "commit_version")
        ),
        BamEndpoint(
            "getBotCollaborationQuota",
            "/api/playground_api/draftbot/collaboration_quota",
            "POST",
            setOf(),
            setOf("bot_id", "only_config_item", "account_type")
        ),
        BamEndpoint(
            "openCreateSpace",
            "/v1/workspaces",
            "POST",
            setOf(),
            setOf("name", "description", "icon_file_id", "coze_account_id", "owner_uid")
        ),
        BamEndpoint(
            "noticeMarkRead",
            "/api/playground_api/notice/mark_read",
            "POST",
            setOf(),
            setOf("notice_ids", "mark_all")
        ),
        BamEndpoint(
            "getNoticeList",
            "/api/playground_api/notice/get_list",
            "POST",
            setOf(),
            setOf("cursor", "count", "notice_rank_type")
        ),
        BamEndpoint(
            "getNoticeUnreadCount",
            "/api/playground_api/notice/get_unread_count",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "openSpaceList",
            "/v1/workspaces",
            "GET",
            setOf("page_num", "page_size", "enterprise_id", "user_id", "coze_account_id", "scope"),
            setOf()
        ),
        BamEndpoint(
            "reportUserBehavior",
            "/api/playground_api/report_user_behavior",
            "POST",
            setOf(),
            setOf("resource_id", "resource_type", "behavior_type", "space_id")
        ),
        BamEndpoint(
            "getUserConfig",
            "/api/playground_api/get_user_config",
            "POST",
            setOf(),
            setOf("risk_alert_type_list", "switch_type_list")
        ),
        BamEndpoint(
            "updateUserConfig",
            "/api/playground_api/update_user_config",
            "POST",
            setOf(),
            setOf("risk_alert_type", "switch_info")
        ),
        BamEndpoint(
            "getRecentDraftBotList",
            "/api/playground_api/draftbot/get_recent_draft_bot",
            "POST",
            setOf(),
            setOf("behavior_type", "limit")
        ),
        BamEndpoint(
            "getPromptResourceInfo",
            "/api/playground_api/get_prompt_resource_info",
            "GET",
            setOf("prompt_resource_id"),
            setOf()
        ),
        BamEndpoint(
            "upsertPromptResource",
            "/api/playground_api/upsert_prompt_resource",
            "POST",
            setOf(),
            setOf("prompt")
        ),
        BamEndpoint(
            "deletePromptResource",
            "/api/playground_api/delete_prompt_resource",
            "POST",
            setOf(),
            setOf("prompt_resource_id")
        ),
        BamEndpoint(
            "getPromptReferenceInfo",
            "/api/playground_api/get_prompt_reference_info",
            "POST",
            setOf(),
            setOf("space_id", "reference_id", "reference_type", "api_id", "project_id", "avatar_bot_id")
        ),
        BamEndpoint(
            "getOfficialPromptResourceList",
            "/api/playground_api/get_official_prompt_list",
            "POST",
            setOf(),
            setOf("keyword")
        ),
        BamEndpoint(
            "getByteTreeByName",
            "/api/playground_api/bpm/search_byte_tree",
            "GET",
            setOf("name"),
            setOf()
        ),
        BamEndpoint(
            "createPrivateModel",
            "/api/playground_api/bpm/create_private_model",
            "POST",
            setOf(),
            setOf("space_id", "model_vendor", "model_show_name", "model_arch", "ak", "token_limit", "upper_limit_of_max_token", "function_call", "multimodal", "multimodal_types", "form_detail", "record_id", "maas_model_name", "maas_model_version", "maas_model_customer_id", "model_family", "space_id_i18n", "operator", "email", "employee_id", "presence_penalty_config", "frequency_penalty_config", "temperature_config", "top_p_config")
        ),
        BamEndpoint(
            "checkExemptFormInfo",
            "/api/playground_api/bpm/check_exempt_form_info",
            "POST",
            setOf(),
            setOf("exempt_form_type", "space_id")
        ),
        BamEndpoint(
            "setByteTreeForSpace",
            "/api/playground_api/bpm/set_byte_tree_for_space",
            "POST",
            setOf(),
            setOf("space_id", "byte_tree_node_id", "byte_tree_node_name", "form_detail", "record_id")
        ),
        BamEndpoint(
            "getModelCapability",
            "/api/playground_api/bpm/get_model_capability",
            "POST",
            setOf(),
            setOf("vendor", "model_arch", "maas_model_name", "maas_model_version", "maas_customer_id")
        ),
        BamEndpoint(
            "getSpaceDetail",
            "/api/playground_api/space/detail",
            "POST",
            setOf(),
            setOf("space_id")
        ),
        BamEndpoint(
            "revocateSpaceInvite",
            "/api/playground_api/space/revocate_invite",
            "GET",
            setOf("space_id", "invite_user_id"),
            setOf()
        ),
        BamEndpoint(
            "saveVolcanoUserManageInfo",
            "/api/playground_api/coze_pro/save_volcano_user_manage_info",
            "POST",
            setOf(),
            setOf("volcano_basic_user_config")
        ),
        BamEndpoint(
            "getVolcanoUserManageInfo",
            "/api/playground_api/coze_pro/get_volcano_user_manage_info",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "getSpaceInviteManageList",
            "/api/playground_api/space/invite_manage_list",
            "GET",
            setOf("space_id", "space_invite_status", "search_word", "page", "size"),
            setOf()
        ),
        BamEndpoint(
            "debugDouYin",
            "/api/playground_api/douyin/debug",
            "POST",
            setOf(),
            setOf("bot_id")
        ),
        BamEndpoint(
            "getDouYinAuthCode",
            "/api/playground_api/douyin/get_auth_qr_code",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "getDouyinAvatarInfo",
            "/api/playground_api/douyin/v1/get_avatar_info",
            "POST",
            setOf(),
            setOf("is_draft", "body")
        ),
        BamEndpoint(
            "douYinAuthUserList",
            "/api/playground_api/douyin/auth_user_list",
            "POST",
            setOf(),
            setOf("page_index", "page_size", "bind_status", "order_by")
        ),
        BamEndpoint(
            "getDebugDouYinStatus",
            "/api/playground_api/douyin/get_debug_status",
            "POST",
            setOf(),
            setOf("bot_id")
        ),
        BamEndpoint(
            "canUserApplyClose",
            "/api/playground_api/coze_pro/can_user_apply_close",
            "GET",
            setOf("AccountId", "EventName", "Action", "Version"),
            setOf()
        ),
        BamEndpoint(
            "createRoom",
            "/api/playground_api/create_room",
            "POST",
            setOf(),
            setOf("bot_id", "conversation_id", "scene", "voice_id", "video_config")
        ),
        BamEndpoint(
            "getVoiceList",
            "/api/playground_api/get_voice_list",
            "POST",
            setOf(),
            setOf("page_index", "page_size", "language_code")
        ),
        BamEndpoint(
            "getVoiceByIds",
            "/api/playground_api/get_voice_by_ids",
            "POST",
            setOf(),
            setOf("voice_id_map", "voice_type", "space_id", "emotion_config", "voice_biz_scene")
        ),
        BamEndpoint(
            "grayVoice",
            "/api/playground_api/gray_voice",
            "POST",
            setOf(),
            setOf("bot_id", "language_to_voice_id")
        ),
        BamEndpoint(
            "getSpaceApplyManageList",
            "/api/playground_api/space/apply_manage_list",
            "GET",
            setOf("space_id", "space_apply_status", "search_word", "page", "size"),
            setOf()
        ),
        BamEndpoint(
            "draftBotCrossSpaceCopy",
            "/api/playground_api/draftbot/crossspace_copy",
            "POST",
            setOf(),
            setOf("bot_id", "to_space_id")
        ),
        BamEndpoint(
            "removePublishMember",
            "/api/playground_api/space/remove_publish_member",
            "POST",
            setOf(),
            setOf("space_id", "member_list")
        ),
        BamEndpoint(
            "addPublishMember",
            "/api/playground_api/space/add_publish_member",
            "POST",
            setOf(),
            setOf("space_id", "member_list")
        ),
        BamEndpoint(
            "searchAddablePublishMember",
            "/api/playground_api/space/search_addable_publish_member",
            "POST",
            setOf(),
            setOf("space_id", "search_word", "cursor_id", "limit")
        ),
        BamEndpoint(
            "publishMemberList",
            "/api/playground_api/space/publish_member_list",
            "POST",
            setOf(),
            setOf("space_id", "search_word", "cursor_id", "limit")
        ),
        BamEndpoint(
            "operateSpaceApply",
            "/api/playground_api/space/operate_apply",
            "POST",
            setOf(),
            setOf("space_id", "enterprise_id", "organization_id", "apply_id_list", "space_apply_status")
        ),
        BamEndpoint(
            "importSpaceConfirm",
            "/api/playground_api/space/import/confirm",
            "POST",
            setOf(),
            setOf("space_id_list", "enterprise_id", "organization_id", "personal_space_new_name", "user_id_list")
        ),
        BamEndpoint(
            "importSpaceList",
            "/api/playground_api/space/import/list",
            "GET",
            setOf("enterprise_id", "organization_id", "search_word"),
            setOf()
        ),
        BamEndpoint(
            "importSpaceUserList",
            "/api/playground_api/space/import/user_list",
            "POST",
            setOf(),
            setOf("space_id_list", "enterprise_id", "organization_id")
        ),
        BamEndpoint(
            "getDouYinInfo",
            "/api/playground_api/douyin/get_douyin_info",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "longTermMemoryList",
            "/api/playground_api/long_term_memory/list",
            "GET",
            setOf("bot_id", "connector_id", "offset", "limit", "time_capsule_item_type"),
            setOf()
        ),
        BamEndpoint(
            "longTermMemoryUpdate",
            "/api/playground_api/long_term_memory/update",
            "POST",
            setOf(),
            setOf("bot_id", "connector_id", "biz_id", "new_content", "event_ms", "ext", "tags", "time_capsule_item_type", "iid", "meta_type", "memory_type")
        ),
        BamEndpoint(
            "longTermMemoryClearAll",
            "/api/playground_api/long_term_memory/clear_all",
            "POST",
            setOf(),
            setOf("bot_id", "connector_id", "time_capsule_item_type")
        ),
        BamEndpoint(
            "longTermMemoryDelete",
            "/api/playground_api/long_term_memory/delete",
            "POST",
            setOf(),
            setOf("bot_id", "connector_id", "biz_ids", "time_capsule_item_type", "iids", "memory_meta_type_map")
        ),
        BamEndpoint(
            "longTermMemoryVersion",
            "/api/playground_api/long_term_memory/version",
            "GET",
            setOf("bot_id"),
            setOf()
        ),
        BamEndpoint(
            "getVoiceListV2",
            "/api/playground_api/get_voice_list_v2",
            "POST",
            setOf(),
            setOf("language_code", "space_id", "voice_type", "page_size", "next_cursor")
        ),
        BamEndpoint(
            "getUserUpdateProfileTag",
            "/api/playground_api/get_user_update_profile_tag",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "openRemoveSpaceMember",
            "/v1/workspaces/:workspace_id/members",
            "DELETE",
            setOf("workspace_id"),
            setOf("user_ids")
        ),
        BamEndpoint(
            "openSpaceMemberList",
            "/v1/workspaces/:workspace_id/members",
            "GET",
            setOf("page_num", "page_size", "workspace_id"),
            setOf()
        ),
        BamEndpoint(
            "openAddSpaceMember",
            "/v1/workspaces/:workspace_id/members",
            "POST",
            setOf("workspace_id"),
            setOf("users")
        ),
        BamEndpoint(
            "openGetBotInfo",
            "/v1/bots/:bot_id",
            "GET",
            setOf("is_published", "connector_id", "bot_id"),
            setOf()
        ),
        BamEndpoint(
            "openApplyJoinSpace",
            "/v1/workspaces/:workspace_id/members/apply",
            "POST",
            setOf("workspace_id"),
            setOf("user_ids")
        ),
        BamEndpoint(
            "openRemoveSpace",
            "/v1/workspaces/:workspace_id",
            "DELETE",
            setOf("workspace_id"),
            setOf()
        ),
        BamEndpoint(
            "getTypeList",
            "/api/playground_api/get_type_list",
            "POST",
            setOf(),
            setOf("model", "voice", "raw_model", "space_id", "cur_model_id", "cur_model_ids", "model_scene", "tag_filters")
        ),
        BamEndpoint(
            "getCozeLaneInfo",
            "/api/playground_api/get_coze_lane_info",
            "POST",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "openUpdateSpaceMember",
            "/v1/workspaces/:workspace_id/members/:user_id",
            "PUT",
            setOf("workspace_id", "user_id"),
            setOf("role_type")
        ),
        BamEndpoint(
            "openListBotVersions",
            "/v1/bots/:bot_id/versions",
            "GET",
            setOf("page_num", "page_size", "publish_status", "connector_id", "bot_id"),
            setOf()
        ),
        BamEndpoint(
            "openSwitchBotDevelopMode",
            "/v1/bots/:bot_id/collaboration_mode",
            "POST",
            setOf("bot_id"),
            setOf("collaboration_mode")
        ),
        BamEndpoint(
            "openUpdateSpace",
            "/v1/workspaces/:workspace_id",
            "PUT",
            setOf("workspace_id"),
            setOf("name", "description")
        ),
        BamEndpoint(
            "mGetUserDefaultSpace",
            "/api/playground_api/space/default/mget",
            "POST",
            setOf(),
            setOf("organization_ids", "enterprise_id")
        ),
        BamEndpoint(
            "setDefaultSpace",
            "/api/playground_api/space/default/set",
            "POST",
            setOf(),
            setOf("space_id", "enterprise_id", "organization_id")
        )
    )
}
