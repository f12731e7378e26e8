// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.IPayAgainService: the pay-again service, with
// the counter scenes it is started from.
package com.android.ttcjpaysdk.base.service

interface IPayAgainService : ICJPayService {
    enum class FromScene {
        FROM_NEW_ET,
        FROM_NEW_STANDARD,
        FROM_NEW_INTEGRATE,
        FROM_NEW_O_OUTER,
        FROM_O_OUTER_INDEPENDENT
    }
}
