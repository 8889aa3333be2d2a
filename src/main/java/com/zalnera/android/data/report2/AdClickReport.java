/*
 * Search-report event for an ad click. It sets action "aclk" and adds a fixed jump value of "0"
 * and the rank to the base parameters.
 */
package com.zalnera.android.data.report2;

import android.content.Context;
import android.os.Bundle;

public class AdClickReport extends BaseReport {

    private String jumpType;
    private int rank;

    private AdClickReport(Context context) {
        super(context);
        super.action = "aclk";

        jumpType = String.valueOf(0);
    }

    public AdClickReport(Context context, String keyword, int rank) {
        this(context);

        this.keyword = keyword;
        this.rank = rank;
    }

    @Override
    protected Bundle buildParams() {
        Bundle params = super.buildParams();

        putIfNotEmpty(params, "jump", jumpType);
        // rank is always sent, since its string form, even "0", is never empty.
        putIfNotEmpty(params, "rk", String.valueOf(rank));

        return params;
    }
}
