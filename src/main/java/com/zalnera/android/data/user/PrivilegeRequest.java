/*
 * Carries the username UserPrivilegeHandler encodes into its privilege URL.
 */
package com.zalnera.android.data.user;

public class PrivilegeRequest {
    public String username;

    public PrivilegeRequest(String username) {
        this.username = username;
    }
}
