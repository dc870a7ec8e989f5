package us.renbenix.bigdata;

/**
 * The upload types under the name the log side uses; the constants are those of UploadType.
 */
public final class UploadMode {
    /**
     * Same instances as in UploadType, so == and switch agree across both names.
     */
    public static final UploadType batchInQuantum = UploadType.batchInQuantum;
    public static final UploadType batchOnStartup = UploadType.batchOnStartup;
}
