/*
 * A plain data holder for a user's video: its URL, the examine state, and the identity and hide
 * flags, each with a plain getter and setter. user_id is a String here, while User stores it as a
 * Long and UserDetail as an int.
 */
package mdpd.com.mdpdapplication.model.resp;

public class UserVideo {
    private int examine_state;
    private int is_ident;
    private int is_video_hide;

    /**
     * Stored as a String, so matching it against User.getUser_id() needs a conversion between
     * String and Long.
     */
    private String user_id;
    private String video_url;
    public int getExamine_state() {
        return examine_state;
    }

    public int getIs_ident() {
        return is_ident;
    }

    public int getIs_video_hide() {
        return is_video_hide;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setExamine_state(int examine_state) {
        this.examine_state = examine_state;
    }

    public void setIs_ident(int is_ident) {
        this.is_ident = is_ident;
    }

    public void setIs_video_hide(int is_video_hide) {
        this.is_video_hide = is_video_hide;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
