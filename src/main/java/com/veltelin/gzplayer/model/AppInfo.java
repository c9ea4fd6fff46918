/*
 * Plain holder of app name, version and channel strings, tied to its owning DeviceInfoSource.
 */
package com.veltelin.gzplayer.model;

class AppInfo {
    AppInfo(DeviceInfoSource owner) {
        this.owner = owner;
    }

    final DeviceInfoSource owner;

    String name = "unknown";
    String version = "unknown";
    String channel = "unknown";
}
