/*
 * Serializable holder for one image's thumbnail URL, original URL and an int flag is_shield,
 * filled either through the no-arg constructor plus setters or all at once through the
 * three-argument constructor.
 */
package mdpd.com.mdpdapplication.view.entity;

import java.io.Serializable;

/**
 * @Description: 图片信息的实体类
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;

    private String originUrl;

    /**
     * Stays 0 when the object is built with the no-arg constructor and never set.
     */
    private int is_shield;

    public ImageInfo() {
    }

    public int getIs_shield() {
        return is_shield;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setIs_shield(int is_shield) {
        this.is_shield = is_shield;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        // Prints only the two URLs; is_shield is not part of the output.
        return "ImageInfo{" +
                "thumbnailUrl='" + thumbnailUrl + '\'' +
                ", originUrl='" + originUrl + '\'' +
                '}';
    }

    public ImageInfo(String thumbnailUrl, String originUrl, int is_shield) {
        this.thumbnailUrl = thumbnailUrl;
        this.originUrl = originUrl;
        this.is_shield = is_shield;
    }
}
