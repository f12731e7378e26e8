// Stand-in for the device-security SDK's remote certificate service interface (ms.bd.device.CertificateRemote, not in
// the tree): the type of the bound certificate service; its callers use no member of it.
package ms.bd.device;

interface CertificateRemote {
}
