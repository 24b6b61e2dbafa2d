/* Stand-in for the VPN SDK's error (see HydraSdk). */
package com.anchorfree.hydrasdk.exceptions;

public class HydraException extends Exception {
    public HydraException(String message) {
        super(message);
    }
}
