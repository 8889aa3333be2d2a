/*
 * Entry points for search analytics. Each method builds a report on the calling thread, which
 * reads account and database state there, and hands a ReportTask to ThreadPool so that the request
 * is sent off that thread.
 */
package com.zalnera.android.data.report2;

import android.content.Context;

import com.zalnera.android.util.ThreadPool;

public class ReportSender {

    public static void sendSearchRequest(Context context, String keyword, int showType) {
        SearchRequestReport report = new SearchRequestReport(context, keyword, showType);
        submit(report);
    }

    public static void sendChannelClick(
            Context context, String keyword,
            int jumpType, long channel, String title,
            int page, int rank, String category, int channelSort, int channelType) {

        // The long channel id becomes a string, and page and rank are passed in the constructor's
        // order of rank, category, page.
        ChannelClickReport report = new ChannelClickReport(context, keyword,
                jumpType, String.valueOf(channel), title,
                rank, category, page, channelSort, channelType);
        submit(report);
    }

    private static void submit(BaseReport report) {
        ThreadPool.add(new ReportTask(report));
    }

    public static void sendAdClick(Context context, String keyword, int rank) {
        AdClickReport report = new AdClickReport(context, keyword, rank);
        submit(report);
    }
}
