package com.norvalia.GetSet;

/** One tile of a home or report grid: its label and icon. */
public class AdapterHomepageGeSe {
    private String name;
    /**
     * The icon's resource id, which HomePageAdapter passes to setImageResource. It is 0 until set.
     */
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
