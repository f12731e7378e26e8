/*
 * Models a JSON-RPC response for an app log, with result and error fields, and converts it to and
 * from a BamValue object. Both directions use the keys jsonrpc, id, result and error, and each
 * nested value is built by its own type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LogJsonrpcGetAppLogResp(
	val jsonrpc: String? = null,
	val id: String? = null,
	val result: LogJsonrpcGetAppLogResult? = null,
	val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"jsonrpc" to jsonrpc.bamValueOrNull(),
		"id" to id.bamValueOrNull(),
		"result" to result.bamValueOrNull(),
		"error" to error.bamValueOrNull()
	)

	companion object {
		// A null json gives a null response. result and error are each read separately through
		// readObject, and nothing here requires exactly one of them to be set.
		fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcGetAppLogResp? = json?.let {
			LogJsonrpcGetAppLogResp(
				jsonrpc = it.fields["jsonrpc"].readString(),
				id = it.fields["id"].readString(),
				result = it.fields["result"].readObject { value -> LogJsonrpcGetAppLogResult.fromJson(value) },
				error = it.fields["error"].readObject { value -> JsonrpcJsonrpcErr.fromJson(value) }
			)
		}
	}
}
