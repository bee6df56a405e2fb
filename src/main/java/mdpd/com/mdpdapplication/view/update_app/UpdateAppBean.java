/*
 * Plain holder of what DownloadService needs: package URL, target folder, expected MD5 and the
 * network implementation.
 */
package mdpd.com.mdpdapplication.view.update_app;

/**
 * 更新包下载的参数
 */
public class UpdateAppBean {
    /**
     * The URL's last path segment becomes the saved file name, or update.apk when it has none.
     */
    private String apkFileUrl;
    private String targetPath;
    private String newMd5;
    /**
     * Required: when it is null, the download stops at once with an error.
     */
    private HttpManager httpManager;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * 安装包的 MD5，为空时不校验
     */
    public String getNewMd5() {
        return newMd5;
    }

    public void setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}
