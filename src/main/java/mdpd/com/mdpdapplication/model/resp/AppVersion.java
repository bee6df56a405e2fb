/*
 * Holds app version details as fields with getters only; no constructor or setter in the class
 * assigns them, so they are filled from outside, e.g. by deserialization. isForce is a String, so
 * callers compare its text rather than test a boolean.
 */
package mdpd.com.mdpdapplication.model.resp;

/**
 * 版本信息（actType 158）
 */
public class AppVersion {
    private String versionName;
    private int versionCode;
    private String isForce;
    private String content;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
