package com.pridatra.Adapter;

import com.pridatra.GetSet.MOutstandingGeSe;

import java.util.ArrayList;

/** Report lists handed from one screen to the next. */
public class AdapterReport {
    /**
     * The list is static and final, so every screen shares one list whose contents can change.
     */
    public static class Constvalue {
        /** The rows of the last member outstanding answer, for MemberOutstanding. */
        public static final ArrayList<MOutstandingGeSe> outstandingArray = new ArrayList<>();
    }
}
