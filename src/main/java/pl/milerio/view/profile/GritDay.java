/*
 * Holds one day's date and an integer status, which GritAdapter maps to a label color.
 */
package pl.milerio.view.profile;

import java.util.Date;

public class GritDay {
    private Date date;
    private int status;

    public GritDay() {
    }

    public Date getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public GritDay(Date date, int status) {
        this.date = date;
        this.status = status;
    }
}
