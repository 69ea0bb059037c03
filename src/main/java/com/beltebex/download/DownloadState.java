/*
 * DownloadState values are stored by name in DownloadDBHelper, so a constant's name is part of the
 * saved data.
 */
package com.beltebex.download;

public enum DownloadState {
    DOWNLOADING, PAUSE, FINISHED, FAILED
}
