/* Stand-in for the VPN SDK's signed-in user (see HydraSdk). */
package com.anchorfree.hydrasdk.api.response;

public class User {
}
