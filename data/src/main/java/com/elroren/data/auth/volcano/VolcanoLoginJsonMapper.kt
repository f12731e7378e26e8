/*
 * Turns raw JSON response bodies from a multi-step Volcano login flow into payload objects. Each
 * public parse method parses the body into a root object, reads its "Result" object and its error
 * metadata, and fills a payload. String fields fall back to empty strings when a key, the Result
 * object or the whole body is missing. Shared private extensions build the error message, the
 * login token fallback chain, the next-operation descriptor and the two shapes of account lists.
 */
package com.elroren.data.auth.volcano

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.auth.AccountSelectionType
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.VolcanoNextOperation
import kotlin.text.toBooleanStrictOrNull

class VolcanoLoginJsonMapper {
    /**
     * Reads only the credential id and the error. A body that does not parse gives an empty id and
     * a null error, because errorMessage returns null for a null root.
     */
    fun parseCredential(responseBody: String): VolcanoCredentialPayload {
        val root = responseBody.toRoot()
        val result = root?.objectValue(RESULT)
        return VolcanoCredentialPayload(
            credentialId = result?.stringValue(LOGIN_CREDENTIAL_ID).orEmpty(),
            errorMessage = root.errorMessage(),
        )
    }

    /**
     * Every field is optional. With no Result object, strings become empty, nextOperation is null
     * and identities is an empty list, so callers should check errorMessage and state rather than
     * rely on field contents.
     */
    fun parseLogin(responseBody: String): VolcanoLoginPayload {
        val root = responseBody.toRoot()
        val result = root?.objectValue(RESULT)
        return VolcanoLoginPayload(
            errorMessage = root.errorMessage(),
            state = result?.stringValue(CURRENT_STATE).orEmpty(),
            loginToken = result.loginToken(),
            userInfo = result?.stringValue(USER_INFO).orEmpty(),
            credentialId = result?.stringValue(LOGIN_CREDENTIAL_ID).orEmpty(),
            telTicket = result?.stringValue(TEL_TICKET).orEmpty(),
            nextOperation = result?.objectValue(NEXT_OPERATION).toNextOperation(),
            identities = result.toIdentityList(),
        )
    }

    /**
     * phoneRegionValid reads the flag as a string and accepts only exact "true" or "false" via
     * toBooleanStrictOrNull. Any other text, a missing key or a missing Extra object yields false.
     */
    fun parseDouyin(responseBody: String): VolcanoDouyinPayload {
        val root = responseBody.toRoot()
        val result = root?.objectValue(RESULT)
        val thirdPartyUserInfo = result?.objectValue(THIRD_PARTY_USER_INFO)
        val extra = result?.objectValue(EXTRA)
        return VolcanoDouyinPayload(
            errorMessage = root.errorMessage(),
            state = result?.stringValue(CURRENT_STATE).orEmpty(),
            credentialId = result?.stringValue(LOGIN_CREDENTIAL_ID).orEmpty(),
            userInfo = result?.stringValue(USER_INFO).orEmpty(),
            nextOperation = result?.objectValue(NEXT_OPERATION).toNextOperation(),
            thirdPartyMobile = thirdPartyUserInfo?.stringValue(MOBILE).orEmpty(),
            phoneRegionValid = extra?.stringValue(PHONE_REGION_VALID)?.toBooleanStrictOrNull() ?: false,
            bindingCandidates = result.toBindingCandidates(),
        )
    }

    /**
     * Returns AuthCodeForLogin from Result, or an empty string if the body, the Result object or
     * the key is missing.
     */
    fun parseAuthCode(responseBody: String): VolcanoAuthCodePayload {
        val root = responseBody.toRoot()
        val result = root?.objectValue(RESULT)
        return VolcanoAuthCodePayload(
            authCode = result?.stringValue(AUTH_CODE_FOR_LOGIN).orEmpty(),
            errorMessage = root.errorMessage(),
        )
    }

    private fun String.toRoot(): DataJsonValue.ObjectValue? = parseDataJsonObjectOrNull(this)

    /**
     * Returns null when there is no Error object, and that null is what marks success. Once an
     * Error object exists, the result is never null: Message comes first, then Code, then a fixed
     * fallback message. An empty Error object therefore still counts as a failure.
     */
    private fun DataJsonValue.ObjectValue?.errorMessage(): String? {
        if (this == null) return null
        val metadata = objectValue(RESPONSE_METADATA) ?: return null
        val error = metadata.objectValue(ERROR) ?: return null
        return error.stringValue(MESSAGE) ?: error.stringValue(CODE) ?: "火山登录请求失败"
    }

    /**
     * Tries three places in order: Result.LoginToken, then Result.CurSession.LoginToken, then the
     * LoginCredentialId itself. For example, a Result holding only LoginCredentialId "abc" yields
     * a token of "abc". An empty string results only when all three are absent.
     */
    private fun DataJsonValue.ObjectValue?.loginToken(): String {
        this?.stringValue(LOGIN_TOKEN)?.let { return it }
        return this?.objectValue(CURRENT_SESSION)?.stringValue(LOGIN_TOKEN) ?: this?.stringValue(LOGIN_CREDENTIAL_ID).orEmpty()
    }

    /**
     * A blank or missing Name turns the whole operation into null, even when Event or Params are
     * present. Parameters may arrive under either Params or Parameters, and Params wins when both
     * exist.
     */
    private fun DataJsonValue.ObjectValue?.toNextOperation(): VolcanoNextOperation? {
        val operation = this ?: return null
        val name = operation.stringValue(NAME).orEmpty()
        if (name.isBlank()) return null
        val params = operation.objectValue(PARAMS) ?: operation.objectValue(PARAMETERS)
        return VolcanoNextOperation(
            name = name,
            event = operation.stringValue(EVENT).orEmpty(),
            params = params.toScalarStringMap(),
        )
    }

    // Keeps only scalar values whose key is in NextOperationSafeParameterKeys.
    private fun DataJsonValue.ObjectValue?.toScalarStringMap(): Map<String, String> {
        // Example: {"Tel":"138","Email":null,"Code":5} gives {"Tel":"138"}. Email is dropped
        // because its value is null, and Code is dropped because its key is not allowed. Booleans
        // become "true" or "false".
        val obj = this ?: return emptyMap()
        return obj.fields
            .mapNotNull { (key, value) ->
                val scalar = when (value) {
                    is DataJsonValue.StringValue -> value.value
                    is DataJsonValue.NumberValue -> value.value
                    is DataJsonValue.BooleanValue -> value.value.toString()
                    DataJsonValue.NullValue,
                    is DataJsonValue.ArrayValue,
                    is DataJsonValue.ObjectValue -> null
                } ?: return@mapNotNull null
                if (key !in NextOperationSafeParameterKeys) null else key to scalar
            }
            .toMap()
    }

    /**
     * Each entry accepts two naming schemes, Id/Identity/DisplayName or AccountId/AccountName. An
     * entry with neither Id nor AccountId readable by longValue still appears, with id 0, whereas
     * toBindingCandidates drops such entries. trn falls back from Trn to the AccountId text and
     * then to the Id text.
     */
    private fun DataJsonValue.ObjectValue?.toIdentityList(): List<AuthedIdentity> =
        this
            ?.arrayValue(AUTHED_IDENTITY_LIST)
            ?.objectValues()
            .orEmpty()
            .map { item ->
                AuthedIdentity(
                    id = item.longValue(ID) ?: item.longValue(ACCOUNT_ID) ?: 0L,
                    identity = item.stringValue(IDENTITY) ?: item.stringValue(ACCOUNT_NAME).orEmpty(),
                    trn = item.stringValue(TRN) ?: item.stringValue(ACCOUNT_ID) ?: item.stringValue(ID).orEmpty(),
                    sessionType = item.stringValue(SESSION_TYPE).orEmpty(),
                    displayName = item.stringValue(DISPLAY_NAME) ?: item.stringValue(ACCOUNT_NAME).orEmpty(),
                    userName = item.stringValue(USER_NAME).orEmpty(),
                    accountId = item.stringValue(ACCOUNT_ID) ?: item.stringValue(ID).orEmpty(),
                    selectionType = AccountSelectionType.Volcano,
                )
            }

    /**
     * Merges the AccountList arrays of SecSecurityTel, SecurityTel and LoginTel in that order,
     * skipping missing groups. Missing names fall back to the id text, so an entry
     * {"AccountId":42} gets identity, trn, displayName and accountId all equal to "42". Duplicate
     * ids across groups keep the first occurrence, so an entry under SecSecurityTel wins over the
     * same id under LoginTel.
     */
    private fun DataJsonValue.ObjectValue?.toBindingCandidates(): List<AuthedIdentity> {
        val secSecurity = this?.objectValue(SEC_SECURITY_TEL)?.arrayValue(ACCOUNT_LIST)
        val security = this?.objectValue(SECURITY_TEL)?.arrayValue(ACCOUNT_LIST)
        val login = this?.objectValue(LOGIN_TEL)?.arrayValue(ACCOUNT_LIST)
        return listOfNotNull(secSecurity, security, login)
            .flatMap { it.objectValues() }
            .mapNotNull { item ->
                val id = item.longValue(ACCOUNT_ID) ?: item.longValue(ID) ?: return@mapNotNull null
                AuthedIdentity(
                    id = id,
                    identity = item.stringValue(ACCOUNT_NAME) ?: item.stringValue(IDENTITY) ?: id.toString(),
                    trn = item.stringValue(TRN) ?: id.toString(),
                    sessionType = ACCOUNT,
                    displayName = item.stringValue(ACCOUNT_NAME) ?: item.stringValue(DISPLAY_NAME) ?: id.toString(),
                    userName = item.stringValue(USER_NAME).orEmpty(),
                    accountId = id.toString(),
                    selectionType = AccountSelectionType.Volcano,
                )
            }
            .distinctBy { it.id }
    }

    private companion object {
        /**
         * Only these parameter keys survive toScalarStringMap. Adding a key here passes that
         * next-operation parameter on to the domain model.
         */
        val NextOperationSafeParameterKeys = setOf(TEL, "Email")

        const val RESULT = "Result"
        const val RESPONSE_METADATA = "ResponseMetadata"
        const val ERROR = "Error"
        const val MESSAGE = "Message"
        const val CODE = "Code"
        const val CURRENT_STATE = "CurState"
        const val LOGIN_TOKEN = "LoginToken"
        const val LOGIN_CREDENTIAL_ID = "LoginCredentialId"
        const val TEL_TICKET = "TelTicket"
        const val USER_INFO = "UserInfo"
        const val NEXT_OPERATION = "NextOperation"
        const val NAME = "Name"
        const val EVENT = "Event"
        const val PARAMS = "Params"
        const val PARAMETERS = "Parameters"
        const val AUTHED_IDENTITY_LIST = "AuthedIdentityList"
        const val ID = "Id"
        const val IDENTITY = "Identity"
        const val TRN = "Trn"
        const val SESSION_TYPE = "SessionType"
        const val DISPLAY_NAME = "DisplayName"
        const val USER_NAME = "UserName"
        const val ACCOUNT_ID = "AccountId"
        const val THIRD_PARTY_USER_INFO = "ThirdPartyUserInfo"
        const val EXTRA = "Extra"
        const val MOBILE = "Mobile"
        const val PHONE_REGION_VALID = "PhoneRegionValid"
        const val SEC_SECURITY_TEL = "SecSecurityTel"
        const val SECURITY_TEL = "SecurityTel"
        const val LOGIN_TEL = "LoginTel"
        const val ACCOUNT_LIST = "AccountList"
        const val ACCOUNT_NAME = "AccountName"
        const val AUTH_CODE_FOR_LOGIN = "AuthCodeForLogin"
        /**
         * A session type value rather than a JSON key, assigned to every binding candidate's
         * sessionType.
         */
        const val ACCOUNT = "Account"
        const val CURRENT_SESSION = "CurSession"
        const val TEL = "Tel"
    }
}
