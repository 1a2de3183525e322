package com.pridatra.GetSet;

/** One onboarding slide: its text and its picture (a drawable id). */
public class OnboardingItem {
    private String description;
    /**
     * A drawable resource id passed to setImageResource; it is 0 until set.
     */
    private int image;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
