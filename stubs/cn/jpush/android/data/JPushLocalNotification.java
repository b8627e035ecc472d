/*
 * Part of the JPush stand-in (see cn.jpush.android.api.JPushInterface): a local notification to
 * schedule.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private long broadcastTime;
    private String extras;

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * JPush's class also has getters for the other fields; this stub can read back only the id.
     */
    public long getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "id=" + notificationId + " builderId=" + builderId + " title=" + title + " content=" + content
                + " broadcastTime=" + broadcastTime + " extras=" + extras;
    }
}
