package com.norvalia.Interface;

/** Implemented by the home screen: runs the menu action with the given code. */
public interface clearControl {
    /**
     * pos is the action code the implementer acts on.
     */
    void selectCall(int pos);

    void onClearControl();
}
