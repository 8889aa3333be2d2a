/*
 * Selects which fixed game list file GameListHandler requests.
 */
package com.zalnera.android.data.handler;

public enum GameListType {
    ALL_GAME,
    NEW_SERVER,
    NEW_ONLINE,
    HOT_GAME
}
