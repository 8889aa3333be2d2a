/*
 * Collects Privilege entries; the list starts empty rather than null.
 */
package com.zalnera.android.data.user;

import java.util.ArrayList;

public class PrivilegeResult {
    public ArrayList<Privilege> privileges = new ArrayList<Privilege>();
}
