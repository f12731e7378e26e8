// Stand-in for the vendor account SDK (com.ss.android.account.sec.IAccountSec); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.ss.android.account.sec;

import android.content.Context;

/** The security hook of the account SDK. */
public interface IAccountSec {
    boolean init(Context context);
}
