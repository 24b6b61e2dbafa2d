/* Stand-in for the VPN SDK's sign-in method (see HydraSdk). */
package com.anchorfree.hydrasdk.api;

public final class AuthMethod {
    private AuthMethod() {
    }

    public static AuthMethod anonymous() {
        return new AuthMethod();
    }
}
