package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends requests to the Coze space endpoints and turns the replies into Result values.
// An empty reply body falls back to a default response object.
class CozeSpaceApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

  override suspend fun getCompetitionInfo(req: CompetitionGetCompetitionInfoRequest): Result<CompetitionGetCompetitionInfoResponse> {
    return try {
      // The index picks this call's entry in CozeSpaceApiContract.endpoints. Each method uses its
      // own fixed index, so reordering that list sends requests to the wrong endpoint.
      val raw = execute(CozeSpaceApiContract.endpoints[129], req.toJson())
      // A null from fromJson still counts as success, with a default-constructed response.
      Result.success(CompetitionGetCompetitionInfoResponse.fromJson(raw) ?: CompetitionGetCompetitionInfoResponse())
    } catch (ce: CancellationException) {
      // Rethrown so coroutine cancellation reaches the caller instead of being reported as an
      // ordinary failed Result. This catch must stay ahead of the Throwable one, which would
      // otherwise swallow it.
      throw ce
    } catch (t: Throwable) {
      // Anything else thrown by execute or fromJson comes back as a failure value, so only
      // cancellation escapes these methods.
      Result.failure(t)
    }
  }

  override suspend fun getCompetitionTask(req: CompetitionGetCompetitionTaskRequest): Result<CompetitionGetCompetitionTaskResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[144], req.toJson())
      Result.success(CompetitionGetCompetitionTaskResponse.fromJson(raw) ?: CompetitionGetCompetitionTaskResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getCompetitionTaskList(req: CompetitionGetCompetitionTaskListRequest): Result<CompetitionGetCompetitionTaskListResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[130], req.toJson())
      Result.success(CompetitionGetCompetitionTaskListResponse.fromJson(raw) ?: CompetitionGetCompetitionTaskListResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getContractCaseInfo(req: ExpertAgentGetContractCaseInfoRequest): Result<ExpertAgentGetContractCaseInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[38], req.toJson())
      Result.success(ExpertAgentGetContractCaseInfoResponse.fromJson(raw) ?: ExpertAgentGetContractCaseInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getContractLawInfo(req: ExpertAgentGetContractLawInfoRequest): Result<ExpertAgentGetContractLawInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[39], req.toJson())
      Result.success(ExpertAgentGetContractLawInfoResponse.fromJson(raw) ?: ExpertAgentGetContractLawInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  override suspend fun getCozeSpaceDeviceInfo(req: UserGetCozeSpaceDeviceInfoRequest): Result<UserGetCozeSpaceDeviceInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[173], req.toJson())
      Result.success(UserGetCozeSpaceDeviceInfoResponse.fromJson(raw) ?: UserGetCozeSpaceDeviceInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

}
