// Stand-in for the device-security SDK's base of its native parameter holders (ms.bd.device.BaseParams, not in the
// tree): a holder is attached to the handle of its native counterpart.
package ms.bd.device;

abstract class BaseParams {
    public abstract void attach(long handle);
}
