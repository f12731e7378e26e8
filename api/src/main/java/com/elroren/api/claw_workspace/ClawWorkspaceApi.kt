/*
 * Declares eight suspend operations on workspaces, projects, conversations and sessions, each
 * taking a typed request and returning a Result; the method names match endpoint names in
 * ClawWorkspaceApiContract, whose list orders them differently than the declarations here.
 */
package com.elroren.api.claw_workspace

interface ClawWorkspaceApi {
    suspend fun createProject(req: ProjectCreateProjectRequest): Result<ProjectCreateProjectResponse>

    suspend fun createWorkspace(req: WorkspaceCreateWorkspaceRequest): Result<WorkspaceCreateWorkspaceResponse>

    suspend fun deleteWorkspace(req: WorkspaceDeleteWorkspaceRequest): Result<WorkspaceDeleteWorkspaceResponse>

    suspend fun leaveWorkspace(req: WorkspaceLeaveWorkspaceRequest): Result<WorkspaceLeaveWorkspaceResponse>

    suspend fun listConversation(req: ConversationListConversationRequest): Result<ConversationListConversationResponse>

    suspend fun operateSession(req: SessionOperateSessionRequest): Result<SessionOperateSessionResponse>

    suspend fun operateWorkspace(req: WorkspaceOperateWorkspaceRequest): Result<WorkspaceOperateWorkspaceResponse>

    suspend fun updateWorkspace(req: WorkspaceUpdateWorkspaceRequest): Result<WorkspaceUpdateWorkspaceResponse>
}
