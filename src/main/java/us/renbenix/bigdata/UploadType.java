package us.renbenix.bigdata;

/**
 * When log files are uploaded: when a file passes the size threshold, on a repeating alarm, or at
 * start. The name is stored in the preference pref_upload_type.
 */
public enum UploadType {
    /**
     * The constant names are what gets stored, so renaming one leaves saved values that no longer
     * match.
     */
    batchInQuantum,
    batchInTime,
    batchOnStartup
}
