// Stand-in for the device benchmark's exception hook (com.evnoza.IBTCHSlardar): the host's exception report.
package com.evnoza;

public interface IBTCHSlardar {
    void onException(Throwable throwable);
}
