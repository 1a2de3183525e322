/*
 * A plain holder, filled per notification and read by NotificationAdapter when it binds a row.
 */
package com.pridatra.Adapter;

/** One notification of the list: its id, text, optional Base64 image and optional link. */
public class NotificationGeSe {
    /**
     * Every field starts as the empty string, so an unset field reads empty rather than null.
     * NotificationAdapter calls isEmpty on image and imagelink, so those setters must not be given
     * null.
     */
    private String smsid = "";
    private String desc = "";
    private String image = "";
    private String imagelink = "";

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }
}
