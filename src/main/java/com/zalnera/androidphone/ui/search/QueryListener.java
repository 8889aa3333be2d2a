/*
 * Callback that receives a query string; the implementations here set the keyword and start a
 * search.
 */
package com.zalnera.androidphone.ui.search;

interface QueryListener {
    void onQuery(String str);
}
