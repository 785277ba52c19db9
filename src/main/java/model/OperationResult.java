/*
 * Carries the outcome of one step and renders it as JSON for the Dart side; the constructor's mask
 * can blank out the optional fields.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of one file or package step. The last argument is a default mask: bits 2, 3 and 4 set
 * data, details and code to their defaults (null) whatever was passed.
 */
public final class OperationResult {
    public final boolean success;
    public final String message;
    public final Object data;
    public final String details;
    public final Integer code;

    public OperationResult(boolean success, String message, Object data, String details, Integer code, int mask) {
        this.success = success;
        this.message = message;
        // Example: mask 28 clears all three fields, mask 4 clears only data, and 0 keeps
        // everything that was passed.
        this.data = (mask & 4) != 0 ? null : data;
        this.details = (mask & 8) != 0 ? null : details;
        this.code = (mask & 16) != 0 ? null : code;
    }

    /** The JSON text of all fields, nulls included. */
    public final String encode() {
        try {
            return new JSONObject()
                    .put("success", success)
                    .put("message", JSONObject.wrap(message))
                    .put("data", JSONObject.wrap(data))
                    .put("details", JSONObject.wrap(details))
                    .put("code", JSONObject.wrap(code))
                    .toString();
        } catch (JSONException e) {
            // JSONException surfaces only wrapped in an unchecked IllegalStateException, so
            // callers of encode need no try block.
            throw new IllegalStateException(e);
        }
    }
}
