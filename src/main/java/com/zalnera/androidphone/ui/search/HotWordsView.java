/*
 * Shows up to ten hot search words in a grid, loading them once off the UI thread. loadIfNeeded
 * shows the progress bar and queues a HotWordsLoader on ThreadPool, which receives this view. The
 * handler is built before the views, in each constructor. The static showHotWords gives other
 * classes in the package access to the private method that fills the grid. Taps go to
 * HotWordsItemClickListener, which can reach the QueryListener set by the host through the
 * listener field.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.IdRange;
import com.zalnera.android.util.ThreadPool;

import java.util.ArrayList;

public class HotWordsView extends RelativeLayout {

    Context context;
    Handler handler;
    IdRange hotWords;
    private LayoutInflater inflater;
    private GridView gridView;

    TextGridAdapter adapter;
    View emptyView;
    View progressBar;
    /**
     * Volatile so that a write made on another thread is seen here. It is set true before the
     * first load, and nothing in this class sets it back to false.
     */
    volatile boolean requested;
    QueryListener listener;

    public HotWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        requested = false;
        handler = new HotWordsHandler(this);
        this.context = context;
        initViews();
    }

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requested = false;
        handler = new HotWordsHandler(this);
        this.context = context;
        initViews();
    }

    public HotWordsView(Context context) {
        super(context);
        requested = false;
        handler = new HotWordsHandler(this);
        this.context = context;
        initViews();
    }
    
    public void loadIfNeeded() {
        // Skips the load when a request was already made, or when words are already held with a
        // non-null id list.
        if (requested || (hotWords != null && hotWords.getIds() != null)) {
            return;
        }
        requested = true;
        loadHotWords();
    }
    
    private void loadHotWords() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ThreadPool.add(new HotWordsLoader(this));
    }
    
    private void showHotWords(IdRange info) {
        ArrayList<String> list = info.getIds();
        // subList(...).clear() removes elements 10 and onward from the list itself, so the IdRange
        // passed in is shortened too.
        if (list.size() > 10) {
            list.subList(10, list.size()).clear();
        }
        adapter = new TextGridAdapter(context, list);
        gridView.setAdapter(adapter);
        
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Sizes the grid to fit every row at 46dp each, with the result truncated to int. Example:
        // 4 rows at density 2.0 gives 4 * 46 * 2 = 368 px.
        params.height = (int) (adapter.getRowCount() * 46 * getResources().getDisplayMetrics().density);
        gridView.setLayoutParams(params);
        
        gridView.setOnItemClickListener(new HotWordsItemClickListener(this));
    }

    static void showHotWords(HotWordsView view, IdRange info) {
        view.showHotWords(info);
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as a child, so the ids looked up below are
        // found inside this inflated layout.
        View view = inflater.inflate(R.layout.hotwords_layout, null, false);
        addView(view);
        
        gridView = (GridView) findViewById(R.id.hotwords_grid);
        progressBar = findViewById(R.id.hotwords_layout_progressbar);
        emptyView = findViewById(R.id.no_hotwords_text);
    }

    public void setListener(QueryListener listener) {
        this.listener = listener;
    }

}
