/*
 * Saves a connection credential by upserting the entered values into the vault for the target
 * built from kind and id, then checks the response code and the returned credential id.
 */
package com.elroren.data.extension

import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_extension.VaultCredentialSecretInput
import com.elroren.api.coze_base_agent_extension.VaultUpsertVaultCredentialRequest
import com.elroren.domain.extension.ExtensionKind

private suspend fun CozeExtensionRepository.submitConnectionCredential(
  values: Map<String, String>,
  connectorId: String,
  kind: ExtensionKind,
  id: String,
) {
  // If the map is empty or any value is blank, check throws IllegalStateException with the
  // localized message, so no request is sent.
  check(values.isNotEmpty() && values.values.all(String::isNotBlank)) { "请填写完整连接凭证" }
  val response = pluginApi.upsertVaultCredential(
    VaultUpsertVaultCredentialRequest(
      requireId(connectorId, "connector"),
      connectionTarget(kind, id),
      VaultCredentialSecretInput(values.mapValues { BamValue.StringValue(it.value) }),
    ),
  ).getOrThrow()
  ensureSuccess(response.code, response.msg, "连接凭证保存失败")
  // A missing credential id is passed on as an empty string, so requireId still sees a value.
  requireId(response.data?.credentialId ?: "", "credential")
}
