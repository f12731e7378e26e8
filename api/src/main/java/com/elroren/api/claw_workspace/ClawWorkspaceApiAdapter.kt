/*
 * Implements ClawWorkspaceApi by turning each typed call into one call of the injected execute
 * function, so the transport lives outside this class. Every method takes the same path: it picks
 * its endpoint from ClawWorkspaceApiContract.endpoints by a fixed index, encodes the request with
 * toJson, awaits execute, and decodes the reply with the response type's fromJson. The execute
 * function is the only state shared between calls, so the methods may be called in any order.
 * Failures come back as Result.failure, while coroutine cancellation is rethrown.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * execute receives the endpoint and the encoded request object and must return the reply as an
 * object value; anything it throws, other than a cancellation, ends up in the caller's Result.
 */
class ClawWorkspaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawWorkspaceApi {
    override suspend fun operateSession(req: SessionOperateSessionRequest): Result<SessionOperateSessionResponse> {
        return try {
            // The indexes 0 to 7 used in this class must match the order of
            // ClawWorkspaceApiContract.endpoints; a shorter list makes this lookup throw inside
            // the try, so the caller gets Result.failure rather than a crash.
            val endpoint = ClawWorkspaceApiContract.endpoints[0]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            // When fromJson returns null, the call still succeeds with a default-constructed
            // response, so an undecodable reply looks the same as an empty one.
            Result.success(SessionOperateSessionResponse.fromJson(responseValue) ?: SessionOperateSessionResponse())
        } catch (e: CancellationException) {
            // On the JVM, the coroutine CancellationException is this class; without this rethrow,
            // the Throwable branch below would turn a cancelled call into an ordinary failure.
            throw e
        } catch (e: Throwable) {
            // Throwable also covers Errors, so a problem in toJson, execute or fromJson reaches
            // the caller as a value instead of propagating.
            Result.failure(e)
        }
    }

    override suspend fun createProject(req: ProjectCreateProjectRequest): Result<ProjectCreateProjectResponse> {
        return try {
            val endpoint = ClawWorkspaceApiContract.endpoints[1]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ProjectCreateProjectResponse.fromJson(responseValue) ?: ProjectCreateProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun listConversation(req: ConversationListConversationRequest): Result<ConversationListConversationResponse> {
        return try {
            val endpoint = ClawWorkspaceApiContract.endpoints[2]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ConversationListConversationResponse.fromJson(responseValue) ?: ConversationListConversationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun deleteWorkspace(req: WorkspaceDeleteWorkspaceRequest): Result<WorkspaceDeleteWorkspaceResponse> {
        return try {
            // Indexes 3 to 7 cover deleting, updating, operating, creating and leaving a
            // workspace, in that order.
            val endpoint = ClawWorkspaceApiContract.endpoints[3]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(WorkspaceDeleteWorkspaceResponse.fromJson(responseValue) ?: WorkspaceDeleteWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateWorkspace(req: WorkspaceUpdateWorkspaceRequest): Result<WorkspaceUpdateWorkspaceResponse> {
        return try {
            val endpoint = ClawWorkspaceApiContract.endpoints[4]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(WorkspaceUpdateWorkspaceResponse.fromJson(responseValue) ?: WorkspaceUpdateWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun operateWorkspace(req: WorkspaceOperateWorkspaceRequest): Result<WorkspaceOperateWorkspaceResponse> {
        return try {
            val endpoint = ClawWorkspaceApiContract.endpoints[5]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(WorkspaceOperateWorkspaceResponse.fromJson(responseValue) ?: WorkspaceOperateWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun createWorkspace(req: WorkspaceCreateWorkspaceRequest): Result<WorkspaceCreateWorkspaceResponse> {
        return try {
            val endpoint = ClawWorkspaceApiContract.endpoints[6]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(WorkspaceCreateWorkspaceResponse.fromJson(responseValue) ?: WorkspaceCreateWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun leaveWorkspace(req: WorkspaceLeaveWorkspaceRequest): Result<WorkspaceLeaveWorkspaceResponse> {
        return try {
            // Index 7 is the highest position read here, so the contract needs at least eight
            // entries for every method to reach execute.
            val endpoint = ClawWorkspaceApiContract.endpoints[7]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(WorkspaceLeaveWorkspaceResponse.fromJson(responseValue) ?: WorkspaceLeaveWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
