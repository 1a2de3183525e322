package com.norvalia.Interface;

/** Implemented by the home screen: opens its bottom sheet. */
public interface bottomshhet {
    /**
     * Takes no argument, so the implementer decides what the sheet shows.
     */
    void onbottomsheetdialog();
}
