/*
 * Controls a suggestion ListView under a search EditText: a TipsTextWatcher on the box reacts to
 * typing, a lazily built TipsFilter serves getFilter, and showTips and hideTips swap the
 * SearchSection in the TipsAdapter while toggling the list's visibility. setListView and attach
 * must be called before any method that touches the list or the box.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalnera.android.data.search.model.SearchSection;
import com.zalnera.android.data.search.model.ShortVideo;

public class TipsList implements Filterable {

    EditText searchBox;
    Context context;
    private ListView listView;
    private TipsAdapter adapter;
    private Filter filter;
    private TextWatcher textWatcher = new TipsTextWatcher(this);

    public TipsList(Context context) {
        this.context = context;
        this.adapter = new TipsAdapter(context);
    }

    /**
     * Returns the tapped suggestion's name, or null when no tips are set.
     */
    String getSuggestionText(int position) {
        ShortVideo video = (ShortVideo) this.adapter.getItem(position);
        return video != null ? video.name : null;
    }

    void showTips(SearchSection tips) {
        // Null or empty tips are ignored, so the list keeps its current state; hiding goes through
        // hideTips.
        if (tips != null && tips.getItemCount() > 0) {
            this.listView.setVisibility(View.VISIBLE);
            this.adapter.setTips(tips);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void applyFilter(CharSequence text) {
        getFilter().filter(text);
    }

    final void hideTips() {
        this.adapter.setTips(null);
        this.listView.setVisibility(View.GONE);
    }

    public void startListening() {
        this.searchBox.addTextChangedListener(this.textWatcher);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        // The given listener is wrapped in a TipsItemClickListener together with this list.
        this.listView.setOnItemClickListener(new TipsItemClickListener(this, listener));
    }

    public void attach(EditText view) {
        this.searchBox = view;
        this.searchBox.addTextChangedListener(this.textWatcher);
    }

    public void setListView(ListView list) {
        this.listView = list;
    }

    public void stopListening() {
        this.searchBox.removeTextChangedListener(this.textWatcher);
    }

    /**
     * Returns true only when the list was visible and has now been hidden and emptied.
     */
    public boolean dismissIfShown() {
        boolean dismissed = false;
        if (this.listView.getVisibility() == View.VISIBLE) {
            hideTips();
            dismissed = true;
        }
        return dismissed;
    }

    @Override
    public Filter getFilter() {
        // Built on first use and reused afterwards.
        if (this.filter == null) {
            this.filter = new TipsFilter(this);
        }
        return this.filter;
    }

}
