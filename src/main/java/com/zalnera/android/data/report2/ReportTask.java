/*
 * Runnable that builds the report's parameters when it runs and sends them as an HTTP GET to a
 * fixed endpoint, ignoring the result.
 */
package com.zalnera.android.data.report2;

import com.zalnera.android.network.HttpUtils;

class ReportTask implements Runnable {

    private final BaseReport report;

    ReportTask(BaseReport report) {
        this.report = report;
    }

    @Override
    public void run() {
        String url = "http://report.example/search/1.html";
        HttpUtils.httpGets(url, report.buildParams());
    }
}
