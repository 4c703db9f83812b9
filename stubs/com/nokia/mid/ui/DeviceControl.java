package com.nokia.mid.ui;

/**
 * Stand-in for the handset's device-control API, which no registry serves:
 * the emulated device has no backlight, so setting it does nothing.
 */
public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
