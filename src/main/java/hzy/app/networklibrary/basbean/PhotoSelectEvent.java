/*
 * Carries the outcome of a photo pick to whoever listens for it. eventType names the page that
 * started the pick, and requestCode separates several picks started from the same page.
 */
package hzy.app.networklibrary.basbean;

/**
 * 图片选择结果
 */
public class PhotoSelectEvent {

    //发起页面标识
    private String eventType;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    //请求码
    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
