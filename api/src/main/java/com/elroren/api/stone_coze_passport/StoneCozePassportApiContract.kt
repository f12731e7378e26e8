/*
 * Declares the request shapes of the passport, permission and collaborator HTTP endpoints as plain
 * data. Each entry gives a call name, a path, an HTTP verb, and the sets of query and body
 * parameter keys that BamEndpoint records. Nothing in this object sends a request. Every GET entry
 * carries its parameters only as query keys and has an empty body set. Every POST entry carries
 * them only as body keys and has an empty query set. A new entry that mixed the two would be the
 * first to do so.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamEndpoint

/**
 * Singleton holder. The list below is built once, on first access to the object, and every caller
 * shares that same instance.
 */
object StoneCozePassportApiContract {
  /**
   * Holds 22 descriptors in a read-only List, and nothing shown gives their order any meaning.
   * Keys are snake_case wire names, and as Sets they keep no order and collapse duplicates.
   * publicCheckUserMobileBind and publicGetAccountList take no parameters at all. Paging keys page
   * and size appear on the two list_pending and list_recent endpoints.
   * getFeatureAccessConfigDetail instead takes affected_page and affected_page_size. Every path is
   * distinct. Only getCredentialProviderAuthUrl lives under /api/permission_api, and the rest sit
   * under /api/passport/v1 or /api/permission/v1.
   */
  val endpoints: List<BamEndpoint> =
      listOf(
          BamEndpoint(
              name = "getCredentialProviderAuthUrl",
              path = "/api/permission_api/project_secret/get_authorize_url",
              method = "GET",
              queryKeys = setOf("provider_id"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "acceptCollaboratorInvitation",
              path = "/api/permission/v1/collaborator/accept_collaborator_invitation",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource_type", "resource_id"),
          ),
          BamEndpoint(
              name = "hasPendingCollaboratorInvitation",
              path = "/api/permission/v1/collaborator/invitation/has_pending",
              method = "GET",
              queryKeys = setOf("resource_type", "organization_id"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "exitCollaborator",
              path = "/api/permission/v1/collaborator/exit",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource_type", "resource_id"),
          ),
          BamEndpoint(
              name = "createCollaboratorInvitation",
              path = "/api/permission/v1/collaborator/create_collaborator_invitation",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource", "invitee_user_id"),
          ),
          BamEndpoint(
              name = "rejectCollaboratorInvitation",
              path = "/api/permission/v1/collaborator/reject_collaborator_invitation",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource_type", "resource_id"),
          ),
          BamEndpoint(
              name = "listPendingCollaboratorInvitations",
              path = "/api/permission/v1/collaborator/invitation/list_pending",
              method = "GET",
              queryKeys = setOf("resource_type", "page", "size", "organization_id"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "removeProjectCollaborator",
              path = "/api/permission/v1/collaborator/remove",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource_type", "resource_id", "user_id"),
          ),
          BamEndpoint(
              name = "publicSearchUsers",
              path = "/api/passport/v1/users/search",
              method = "GET",
              queryKeys = setOf("scene", "search_key", "project_id"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicGetUserProfile",
              path = "/api/passport/v1/user/profile",
              method = "GET",
              queryKeys = setOf("need_avatar"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicCheckUserMobileBind",
              path = "/api/passport/v1/user/mobile/bind_check",
              method = "GET",
              queryKeys = emptySet(),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicCreateTeamMember",
              path = "/api/passport/v1/team/member/add",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("login_name", "username", "email", "password", "enterprise_id"),
          ),
          BamEndpoint(
              name = "publicGetAccountList",
              path = "/api/passport/v1/user/accounts/list",
              method = "GET",
              queryKeys = emptySet(),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicGetBatchCreateTeamMemberTask",
              path = "/api/passport/v1/team/member/batch_add/task",
              method = "GET",
              queryKeys = setOf("task_id"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicBatchCreateTeamMember",
              path = "/api/passport/v1/team/member/batch_add",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("members", "enterprise_id"),
          ),
          BamEndpoint(
              name = "batchCreateCollaboratorInvitation",
              path = "/api/permission/v1/collaborator/batch_create_collaborator_invitation",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("resource", "invitee_user_ids"),
          ),
          BamEndpoint(
              name = "listRecentCollaboratorInvitees",
              path = "/api/permission/v1/collaborator/invitation/list_recent",
              method = "GET",
              queryKeys = setOf("resource_type", "resource_id", "page", "size", "exclude_current_project_users"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "getFeatureAccessConfigDetail",
              path = "/api/passport/v1/feature_access/config/detail",
              method = "GET",
              queryKeys = setOf("enterprise_id", "feature_key", "affected_page", "affected_page_size"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "saveFeatureAccessConfig",
              path = "/api/passport/v1/feature_access/config/save",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("enterprise_id", "feature_key", "dimension_type", "config"),
          ),
          BamEndpoint(
              name = "listInvisibleFeatureAccess",
              path = "/api/passport/v1/feature_access/invisible_features",
              method = "GET",
              queryKeys = setOf("enterprise_id", "platform", "configured_dimension_type", "organization_id", "space_id", "need_detail"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "listFeatureAccessFeatures",
              path = "/api/passport/v1/feature_access/features",
              method = "GET",
              queryKeys = setOf("enterprise_id", "platform", "configured_dimension_type"),
              bodyKeys = emptySet(),
          ),
          BamEndpoint(
              name = "publicBatchCheckFeatureAccess",
              path = "/api/passport/v1/feature_access/batch_check",
              method = "POST",
              queryKeys = emptySet(),
              bodyKeys = setOf("enterprise_id", "items"),
          ),
      )
}
