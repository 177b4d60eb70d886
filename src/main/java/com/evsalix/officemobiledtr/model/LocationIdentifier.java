/*
 * Carries string coordinates, a date and time, boolean location, Wi-Fi and SSID flags, plus
 * message, visible and colorResource values.
 */
package com.evsalix.officemobiledtr.model;

public class LocationIdentifier {
    public String latitude;
    public String longitude;
    public String date;
    public String time;

    public boolean location;
    public boolean wifi;
    public String wifiMessage;
    public boolean ssid;

    public String message;
    public int visible;
    public int colorResource;
}
