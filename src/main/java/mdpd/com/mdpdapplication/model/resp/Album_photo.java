/*
 * A mutable record for one album photo or video, with plain getters and setters and two
 * constructors. The flags are ints, not booleans, and two of them start non-zero: is_red_packet at
 * 1 and img_real at 2, while the other int fields default to 0. Only is_my_red_packet is a
 * boolean, and red_packet_amount and the time fields stay strings.
 */
package mdpd.com.mdpdapplication.model.resp;

public class Album_photo{

    private int id;
    private int user_album_id;
    private int is_img_video;
    private int is_burn;
    /**
     * Times are kept as unparsed strings, so any comparison or formatting is left to callers.
     */
    private String refresh_time;
    private String created_time;

    /**
     * The amount stays a string, so any arithmetic on it needs parsing first.
     */
    private String red_packet_amount;
    private boolean is_my_red_packet;

    private String image_url;
    private int is_shield;
    /**
     * Starts at 1 rather than 0, so a photo built without setting it reads 1 from
     * getIs_red_packet.
     */
    private int is_red_packet = 1;
    /**
     * Starts at 2, so an object made by either constructor reports 2 until setImg_real changes it.
     */
    private int img_real = 2;
    /**
     * An int here, unlike the boolean chosen flag in PickOptionData and MemberMealConfig.
     */
    private int is_choose;
    private int is_head;

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getImg_real() {
        return img_real;
    }

    public int getIs_burn() {
        return is_burn;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public int getIs_head() {
        return is_head;
    }

    public int getIs_img_video() {
        return is_img_video;
    }

    public int getIs_red_packet() {
        return is_red_packet;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public String getRed_packet_amount() {
        return red_packet_amount;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public int getUser_album_id() {
        return user_album_id;
    }

    public boolean isIs_my_red_packet() {
        return is_my_red_packet;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImg_real(int img_real) {
        this.img_real = img_real;
    }

    public void setIs_burn(int is_burn) {
        this.is_burn = is_burn;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }

    public void setIs_head(int is_head) {
        this.is_head = is_head;
    }

    public void setIs_img_video(int is_img_video) {
        this.is_img_video = is_img_video;
    }

    public void setIs_my_red_packet(boolean is_my_red_packet) {
        this.is_my_red_packet = is_my_red_packet;
    }

    public void setIs_red_packet(int is_red_packet) {
        this.is_red_packet = is_red_packet;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setRed_packet_amount(String red_packet_amount) {
        this.red_packet_amount = red_packet_amount;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setUser_album_id(int user_album_id) {
        this.user_album_id = user_album_id;
    }

    public Album_photo() {
    }

    /**
     * Builds a photo from only its URL and shield flag. id and user_album_id stay 0, is_red_packet
     * stays 1 and img_real stays 2.
     */
    public Album_photo(String image_url, int is_shield) {
        this.image_url = image_url;
        this.is_shield = is_shield;
    }
}
