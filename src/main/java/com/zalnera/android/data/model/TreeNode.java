/*
 * Named tree node with URL, icon, code and description; children stays null until assigned.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

public class TreeNode {
    public String name;
    public String url;
    public String icon;
    public String code;
    public String desc;
    public ArrayList<TreeNode> children;
}
