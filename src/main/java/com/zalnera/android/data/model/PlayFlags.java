package com.zalnera.android.data.model;

import java.io.Serializable;

public class PlayFlags implements Serializable {

    /**
     * Defaults: not paid, not pending, expireTime 0.
     */
    private boolean paid = false;

    private boolean pending = false;

    private long expireTime = 0;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

}
