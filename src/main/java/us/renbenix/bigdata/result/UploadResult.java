package us.renbenix.bigdata.result;

/**
 * Why a task reports an error: missing inputs or an exception, a failed request, or no usable
 * settings from the server.
 */
public enum UploadResult {
    /**
     * One value covers both missing inputs and a thrown exception, so it cannot tell them apart.
     */
    TYPES_CHECKER_NULL,
    TYPES_REQUEST_ERROR,
    TYPES_SERVER_INFO_NULL
}
