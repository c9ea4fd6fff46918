/*
 * Plain record of device and build properties tied to its owning DeviceInfoSource. Every string
 * field starts as "unknown" and buildTime starts at 0.
 */
package com.veltelin.gzplayer.model;

class DeviceInfo {
    DeviceInfo(DeviceInfoSource owner) {
        this.owner = owner;
    }

    final DeviceInfoSource owner;

    String brand = "unknown";
    String device = "unknown";
    String model = "unknown";
    String product = "unknown";
    String release = "unknown";
    String sdkVersion = "unknown";
    String fingerprint = "unknown";
    String hardware = "unknown";
    String deviceId = "unknown";
    String user = "unknown";
    String host = "unknown";
    String buildType = "unknown";
    long buildTime = 0;
    String tags = "unknown";
    String kernel = "unknown";
}
