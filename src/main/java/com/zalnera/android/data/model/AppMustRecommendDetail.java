package com.zalnera.android.data.model;

/**
 * The detail of one must-have app; the reply's content is not read.
 */
public class AppMustRecommendDetail {
}
