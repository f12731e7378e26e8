/*
 * Sends each request's JSON through the injected execute function to the contract's endpoint and
 * decodes the reply into a Result.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class CozeBffV35ApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeBffV35Api {
  override suspend fun listConversationV35(
    req: ConversationV35ListConversationV35Request,
  ): Result<ConversationV35ListConversationV35Response> = try {
    Result.success(ConversationV35ListConversationV35Response.fromJson(
      execute(CozeBffV35ApiContract.endpoints[0], req.toJson())
    ) ?: ConversationV35ListConversationV35Response())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

}
