// Stand-in for the Expo host's calendar notification scheduler model
// (host.exp.exponent.notifications.schedulers.CalendarSchedulerModel): the row its generated table reads and writes,
// keeping what it is given.
package host.exp.exponent.notifications.schedulers;

/**
 * Only holds values, unlike Expo's model, which is a DBFlow model and also works out the next
 * trigger time from the calendar data.
 */
public class CalendarSchedulerModel {
    private int id;
    private int notificationId;
    private String experienceScopeKey;
    private boolean repeat;
    private String serializedDetails;
    private String calendarData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getExperienceScopeKey() {
        return experienceScopeKey;
    }

    public void setExperienceScopeKey(String experienceScopeKey) {
        this.experienceScopeKey = experienceScopeKey;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSerializedDetails() {
        return serializedDetails;
    }

    public void setSerializedDetails(String serializedDetails) {
        this.serializedDetails = serializedDetails;
    }

    public String getCalendarData() {
        return calendarData;
    }

    public void setCalendarData(String calendarData) {
        this.calendarData = calendarData;
    }
}
