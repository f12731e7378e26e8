/*
 * Models a JSON-RPC request for an app log and converts it to and from a BamValue object. Both
 * directions use the same keys (jsonrpc, id, method, params), so toJson output can be read back by
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LogJsonrpcGetAppLogReq(
	val jsonrpc: String? = null,
	val id: String? = null,
	val method: JsonrpcJsonrpcMethod? = null,
	val params: LogJsonrpcGetAppLogParam? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"jsonrpc" to jsonrpc.bamValueOrNull(),
		"id" to id.bamValueOrNull(),
		"method" to method.bamValueOrNull(),
		"params" to params.bamValueOrNull()
	)

	companion object {
		// A null json gives a null request. method is passed the raw field value, while params
		// goes through readObject before LogJsonrpcGetAppLogParam.fromJson.
		fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcGetAppLogReq? = json?.let {
			LogJsonrpcGetAppLogReq(
				jsonrpc = it.fields["jsonrpc"].readString(),
				id = it.fields["id"].readString(),
				method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
				params = it.fields["params"].readObject { value -> LogJsonrpcGetAppLogParam.fromJson(value) }
			)
		}
	}
}
