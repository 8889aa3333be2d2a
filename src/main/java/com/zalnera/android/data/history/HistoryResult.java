/*
 * Holds what HistoryDataService.buildHistory produced: the flagged episode list, the episode
 * chosen as pending (possibly null) and the creating service. Only the list has a getter.
 */
package com.zalnera.android.data.history;

import com.zalnera.android.data.model.FlaggedVideo;

import java.util.ArrayList;

public class HistoryResult {
    final HistoryDataService service;
    private ArrayList<FlaggedVideo> items;
    private FlaggedVideo recent;

    public HistoryResult(HistoryDataService service,
            ArrayList<FlaggedVideo> items, FlaggedVideo recent) {
        this.service = service;
        this.items = items;
        this.recent = recent;
    }

    public ArrayList<FlaggedVideo> getItems() {
        return items;
    }

}
