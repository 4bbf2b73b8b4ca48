/*
 * Single callback that receives an engine name string once initialization finishes.
 */
package com.ixvinix.myBook.readingmode.common.listener;

public interface OnInitTtsEngineListener {
    void onInitialized(String engineName);
}
