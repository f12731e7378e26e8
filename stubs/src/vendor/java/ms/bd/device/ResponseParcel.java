// Stand-in for the device-security SDK's certificate service reply (ms.bd.device.ResponseParcel, not in the tree):
// the reply's layout is in no file, so nothing is read from the parcel; its status is one no reply gives (-1), so
// no payload is taken.
package ms.bd.device;

import android.os.Parcel;

final class ResponseParcel {
    final int status = -1;
    final byte[] payload = null;

    ResponseParcel(Parcel parcel) {
    }
}
