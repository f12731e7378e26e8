/*
 * Round-trips request and data objects whose ids are held as strings through toJson and fromJson,
 * checking each id comes back unchanged. Request types with the same simple names exist in both
 * coze_coding_ide and ide_api, so import aliases with Coding and Ide prefixes let both sets be
 * tested side by side.
 */
package com.elroren.api

import com.elroren.api.coze_coding_ide.ProjectChatCreateVibeProjectRequest as CodingChatCreate
import com.elroren.api.coze_coding_ide.ProjectDeleteVibeProjectRequest as CodingDelete
import com.elroren.api.coze_coding_ide.ProjectImportProjectRequest as CodingImport
import com.elroren.api.coze_coding_ide.ProjectImportProjectToSpaceRequest as CodingImportToSpace
import com.elroren.api.coze_coding_ide.ProjectOpenGetVibeProjectInfoRequest as CodingOpenInfo
import com.elroren.api.coze_coding_ide.RepoVersionProxySandboxMessageRequest as CodingProxyMessage
import com.elroren.api.coze_coding_ide.RepoVersionRestoreRepoVersionRequest as CodingRestore
import com.elroren.api.deploy_api.PublicDeployCancelDeployHistoryRequest
import com.elroren.api.deploy_api.PublicDeployCreateDeployHistoryData
import com.elroren.api.ide_api.ProjectChatCreateVibeProjectRequest as IdeChatCreate
import com.elroren.api.ide_api.ProjectImportProjectRequest as IdeImport
import com.elroren.api.ide_api.ProjectImportProjectToSpaceRequest as IdeImportToSpace
import com.elroren.api.ide_api.ProjectOpenGetVibeProjectInfoRequest as IdeOpenInfo
import com.elroren.api.ide_api.RepoVersionProxySandboxMessageRequest as IdeProxyMessage
import com.elroren.api.ide_api.RepoVersionRestoreRepoVersionRequest as IdeRestore
import com.elroren.api.sandbox_api.CozeCodingCozeCodingScaleSandboxRequest
import org.junit.Assert.assertEquals
import org.junit.Test

class Int64IdRequestRoundTripTest {
    @Test
    fun fromJsonKeepsTheIdThatToJsonWritesAsAnInt64Number() {
        // A 19-digit id, beyond what a Double holds exactly, so any step that passes it through a
        // Double would change its last digits.
        val id = "7400000000000000001"

        // fromJson returns a nullable result, so ?. turns a failed parse into null, which then
        // fails the comparison with id.
        assertEquals(id, CodingChatCreate.fromJson(CodingChatCreate(spaceId = id).toJson())?.spaceId)
        assertEquals(id, IdeChatCreate.fromJson(IdeChatCreate(spaceId = id).toJson())?.spaceId)
        assertEquals(id, CodingImport.fromJson(CodingImport(spaceId = id).toJson())?.spaceId)
        assertEquals(id, IdeImport.fromJson(IdeImport(spaceId = id).toJson())?.spaceId)
        assertEquals(id, CodingImportToSpace.fromJson(CodingImportToSpace(projectId = id).toJson())?.projectId)
        assertEquals(id, IdeImportToSpace.fromJson(IdeImportToSpace(projectId = id).toJson())?.projectId)
        assertEquals(id, CodingOpenInfo.fromJson(CodingOpenInfo(projectId = id).toJson())?.projectId)
        assertEquals(id, IdeOpenInfo.fromJson(IdeOpenInfo(projectId = id).toJson())?.projectId)
        // These types spell the field projectID, unlike the projectId of the others.
        assertEquals(id, CodingProxyMessage.fromJson(CodingProxyMessage(projectID = id).toJson())?.projectID)
        assertEquals(id, IdeProxyMessage.fromJson(IdeProxyMessage(projectID = id).toJson())?.projectID)
        assertEquals(id, CodingRestore.fromJson(CodingRestore(projectID = id).toJson())?.projectID)
        assertEquals(id, IdeRestore.fromJson(IdeRestore(projectID = id).toJson())?.projectID)
        val scale = CozeCodingCozeCodingScaleSandboxRequest(projectId = id)
        assertEquals(id, CozeCodingCozeCodingScaleSandboxRequest.fromJson(scale.toJson())?.projectId)
        assertEquals(id, CodingDelete.fromJson(CodingDelete(projectId = id).toJson())?.projectId)
        // A second, different id lets the checks below catch the two id fields being swapped.
        val id2 = "7400000000000000002"
        val cancel = PublicDeployCancelDeployHistoryRequest(projectId = id, deployHistoryId = id2)
        // Here whole objects are compared, so every field, not just the ids, must survive the
        // trip.
        assertEquals(cancel, PublicDeployCancelDeployHistoryRequest.fromJson(cancel.toJson()))
        val created = PublicDeployCreateDeployHistoryData(deployHistoryId = id, prevDeployHistoryId = id2)
        // A data type, not only requests, gets the same check on both of its ids.
        assertEquals(created, PublicDeployCreateDeployHistoryData.fromJson(created.toJson()))
    }
}
