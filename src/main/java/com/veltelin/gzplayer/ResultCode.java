/*
 * Pairs each outcome with a numeric code and a string resource for its message. fromCode turns a
 * stored number back into an outcome, and fromFileStatus folds a file status into one of two
 * outcomes.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.io.DbFileStatus;

/**
 * Outcome of a background job, with the message shown for it.
 */
public enum ResultCode {
    NO_ERR(0, R.string.done),
    IO_NET(1, R.string.err_network_unavailable),
    IO_FILE(2, R.string.err_io_file),
    BAD_FILE(3, R.string.err_bad_db_file),
    YOUTUBE(4, R.string.err_youtube);

    public final int code;
    private final int messageId;

    ResultCode(final int code, final int messageId) {
        this.code = code;
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * An unknown code gives IO_FILE.
     */
    public static ResultCode fromCode(final int code) {
        for (final ResultCode result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        // For example, fromCode(7) matches none of the codes 0 to 4 and returns IO_FILE.
        return IO_FILE;
    }

    public static ResultCode fromFileStatus(final DbFileStatus status) {
        // Any status other than DbFileStatus.NO_ERR becomes IO_FILE.
        return (DbFileStatus.NO_ERR == status) ? NO_ERR : IO_FILE;
    }
}
