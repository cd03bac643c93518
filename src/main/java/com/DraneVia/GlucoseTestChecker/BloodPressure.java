package com.DraneVia.GlucoseTestChecker;

/**
 * One reading: systolic holds the Mg/DL value, diastolic the Mmol/L value and heartrate the pulse
 * (empty when none was entered). dateTime is "dd/MM/yyyy hh:mm aa" for a stored reading, and
 * "dd/MM/yyyy" for a day's average.
 */
public class BloodPressure {
    /**
     * DatabaseHandler parses systolic, diastolic and a non-empty heartrate as doubles, so these
     * must hold numbers. heartrate may also be empty.
     */
    String heartrate, systolic, diastolic, dateTime, height, heightUnit, weight, weightUnit;

    public BloodPressure(String heartrate, String systolic, String diastolic, String dateTime, String height, String heightUnit, String weight, String weightUnit) {
        this.heartrate = heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.dateTime = dateTime;
        this.height = height;
        this.heightUnit = heightUnit;
        this.weight = weight;
        this.weightUnit = weightUnit;
    }

    public String GetSystolic() {
        return systolic;
    }

    public String Getdiastolic() {
        return diastolic;
    }

    public String GetHeartrate() {
        return heartrate;
    }

    public String GetDateTime() {
        return dateTime;
    }

    public String GetWeight() {
        return weight;
    }

    public String GetWeightUnit() {
        return weightUnit;
    }
}
