/*
 * Mutable holder for one download's id, URL, local path, options, status, byte progress and
 * failure reason.
 */
package cn.pelderix.meetoftuhao.module.agoracall.download;

public class DownloadTask {
    public long id;
    public String url;
    public String localPath;
    public boolean forceDownload;
    public int notificationVisibility;
    public int status;
    public int bytesDownloaded;
    public int totalBytes;
    public String reason;
}
