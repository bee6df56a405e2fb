/*
 * Holds request fields for album photo calls. Every field is a public string, so values such as
 * red_packet_amount are held as text, and unset ones stay null.
 */
package mdpd.com.mdpdapplication.model.req;

import mdpd.com.mdpdapplication.base.BaseReq;

public class AlbumReq extends BaseReq {
    public String image_url;
    public String album_photo_id;
    public String user_id;
    public String current_user_id;
    public String is_img_video;
    public String is_burn;
    public String red_packet_amount;
    public String user_album_id;
}
