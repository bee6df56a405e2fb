/*
 * An image record tied to a party by party_id. is_shield starts at 1, unlike Album_photo, whose
 * is_shield starts at 0, so a new Image reads 1 until setIs_shield changes it.
 */
package mdpd.com.mdpdapplication.model.resp;

public class Image {
    private String image_url;
    private int is_shield = 1;
    private int party_id;

    public String getImage_url() {
        return image_url;
    }

    public int getIs_shield() {
        return is_shield;
    }

    public int getParty_id() {
        return party_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setParty_id(int party_id) {
        this.party_id = party_id;
    }
}
