/* Stand-in for the VPN SDK's callback for calls with no result (see HydraSdk). */
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface CompletableCallback {
    void complete();

    void error(HydraException e);
}
