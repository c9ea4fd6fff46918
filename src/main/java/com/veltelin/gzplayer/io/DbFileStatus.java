/*
 * What DbFileOperation.execute returns once its file work ends.
 */
package com.veltelin.gzplayer.io;

public enum DbFileStatus {
    NO_ERR, IO_ERR
}
