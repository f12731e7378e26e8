// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayCombineService: of the combined-pay
// service only its combine types (balance or income, each with a bank card), which payment rows carry.
package com.android.ttcjpaysdk.base.service

interface ICJPayCombineService {
    enum class CombineType { BalanceAndBankCard, IncomeAndBankCard }
}
