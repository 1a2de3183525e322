/*
 * Holds a pattern id and name and a group id and name as strings, and one type serves both lists.
 * SPPatternGroupAdapter shows the pattern name or the group name according to its isPattern flag.
 * savePatternListInfo stores only the pattern pair.
 */
package com.norvalia.GetSet;

/** One commission pattern or group of the pattern list. */
public class PatternGroupGeSe {
    private String patternid;
    private String patternname;
    private String groupid;
    private String groupname;

    public String getPatternid() {
        return patternid;
    }

    public void setPatternid(String patternid) {
        this.patternid = patternid;
    }

    public String getPatternname() {
        return patternname;
    }

    public void setPatternname(String patternname) {
        this.patternname = patternname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
