/*
 * Carries a numeric album_photo_id on top of BaseResp; it reads 0 when not filled.
 */
package mdpd.com.mdpdapplication.model.resp;

import mdpd.com.mdpdapplication.base.BaseResp;

public class AlbumResp extends BaseResp {

    public int album_photo_id;
}
