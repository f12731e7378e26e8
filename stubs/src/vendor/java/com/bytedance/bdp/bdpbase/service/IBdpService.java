// Stand-in for the BDP base SDK's service marker (com.bytedance.bdp.bdpbase.service.IBdpService): a service the
// BDP service manager hands out.
package com.bytedance.bdp.bdpbase.service;

public interface IBdpService {
}
