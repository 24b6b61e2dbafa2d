/* Stand-in for the VPN SDK's answer to a started session (see HydraSdk). */
package com.anchorfree.hydrasdk.api.data;

public class ServerCredentials {
}
