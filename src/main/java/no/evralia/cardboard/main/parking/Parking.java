package no.evralia.cardboard.main.parking;

import java.io.Serializable;
import java.util.Date;

/**
 * A parking as the notifications show and schedule it. Serializable, since scheduled notifications
 * carry it.
 */
public class Parking implements Serializable {
    private final String regNumber;
    private final String displayZoneId;
    private final Date endDate;

    public Parking(String regNumber, String displayZoneId, Date endDate) {
        this.regNumber = regNumber;
        this.displayZoneId = displayZoneId;
        this.endDate = endDate;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public String getDisplayZoneId() {
        return displayZoneId;
    }

    public Date getEndDate() {
        return endDate;
    }
}
