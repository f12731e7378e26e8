/*
 * Declares the suspend call that fetches the account list, with the outcome wrapped in a Result.
 */
package com.elroren.api.stone_coze_passport_account_list

interface StoneCozePassportAccountListApi {
  suspend fun publicGetAccountList(req: PassportApiGetAccountListRequest = PassportApiGetAccountListRequest()): Result<PassportApiGetAccountListResponse>
}
