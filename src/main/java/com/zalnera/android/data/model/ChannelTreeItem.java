/*
 * Serializable node of a channel tree: each item holds its own tlid and its parent's tlid, a name,
 * an optional remark and four counters for left-subtree and sub-video counts and totals. toString
 * renders every field as a (label, value) pair, writing "/" for an absent remark.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

public class ChannelTreeItem implements Serializable {
    private int tlid;
    /**
     * Refers to the parent only by its tlid, not by object reference.
     */
    private int fatherTlid;
    private String name;
    private String remark; // 摘要内容

    /**
     * All four counters start at 0 and change only through their setters.
     */
    private int subtreeLeftCount = 0;
    private int subtreeLeftTotal = 0;
    private int subvCount = 0;
    private int subvTotal = 0;

    public int getTlid() {
        return tlid;
    }

    public void setTlid(int tlid) {
        this.tlid = tlid;
    }

    public void setFatherTlid(int fatherTlid) {
        this.fatherTlid = fatherTlid;
    }

    public int getFatherTlid() {
        return fatherTlid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only null counts as absent; an empty string is reported as a remark.
     */
    public boolean hasRemark() {
        return this.remark != null;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setSubtreeLeftCount(int subtreeLeftCount) {
        this.subtreeLeftCount = subtreeLeftCount;
    }

    public int getSubtreeLeftCount() {
        return this.subtreeLeftCount;
    }

    public void setSubtreeLeftTotal(int subtreeleftTotal) {
        this.subtreeLeftTotal = subtreeleftTotal;
    }

    public int getSubtreeLeftTotal() {
        return this.subtreeLeftTotal;
    }

    public void setSubvCount(int subv_count) {
        this.subvCount = subv_count;
    }

    public int getSubvCount() {
        return this.subvCount;
    }

    public void setSubvTotal(int subv_total) {
        this.subvTotal = subv_total;
    }

    public int getSubvTotal() {
        return this.subvTotal;
    }

    @Override
    public String toString() {
        // Example: tlid 5, fatherTlid 1, name "Movies", no remark and zero counters yield "[(tlid,
        // 5), (father_tlid, 1), (name, Movies), (remark, /), (subtreeleft_count, 0), ...]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("(tlid, ").append(getTlid()).append("), ");
        sb.append("(father_tlid, ").append(getFatherTlid()).append("), ");
        sb.append("(name, ").append(getName()).append("), ");
        sb.append("(remark, ").append(hasRemark() ? getRemark() : "/").append("), ");
        sb.append("(subtreeleft_count, ").append(getSubtreeLeftCount()).append("), ");
        sb.append("(subtreeleft_totalcount, ").append(getSubtreeLeftTotal()).append("), ");
        sb.append("(subv_count, ").append(getSubvCount()).append("), ");
        sb.append("(subv_totalcount, ").append(getSubvTotal()).append(")");
        sb.append("]");
        return sb.toString();
    }

}
