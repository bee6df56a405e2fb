/*
 * Links a user to a photo, with an optional refresh time kept as text and a creation time kept as
 * a Date. Four constructors fill different subsets of the fields, and setters fill the rest.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.Date;

public class PhotoBurnedRecord {
    private Long id;
    private Integer photo_id;
    private Integer user_id;
    private String refresh_time;
    private Date create_time;

    /**
     * This form leaves refresh_time null.
     */
    public PhotoBurnedRecord(Long id, Integer photo_id, Integer user_id, Date create_time) {
        this.id = id;
        this.photo_id = photo_id;
        this.user_id = user_id;
        this.create_time = create_time;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public Long getId() {
        return id;
    }

    public Integer getPhoto_id() {
        return photo_id;
    }

    public String getRefresh_time() {
        return refresh_time;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhoto_id(Integer photo_id) {
        this.photo_id = photo_id;
    }

    public void setRefresh_time(String refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public PhotoBurnedRecord() {
    }

    /**
     * Here id and create_time stay null. The arguments come in the order user then photo, the
     * reverse of the four-argument constructor, and swapped Integers still compile.
     */
    public PhotoBurnedRecord(Integer user_id, Integer photo_id) {
        this.user_id = user_id;
        this.photo_id = photo_id;
    }

    /**
     * Same as the two-argument form, plus refresh_time.
     */
    public PhotoBurnedRecord(Integer user_id, Integer photo_id, String refresh_time) {
        this.user_id = user_id;
        this.photo_id = photo_id;
        this.refresh_time = refresh_time;
    }
}
