// A stand-in for the to-do API server, for local runs and tests: an error answered as
// {"errors":[{"code":..,"message":..}]} with an HTTP status.
package stubs.todo;

final class ApiException extends RuntimeException {
    final int status;
    final String code;

    ApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiException unauthorized() {
        return new ApiException(401, "unauthorized", "Your session has expired. Please log in again.");
    }

    static ApiException notFound(String what) {
        return new ApiException(404, "not-found", what + " not found");
    }

    static ApiException invalid(String code, String message) {
        return new ApiException(422, code, message);
    }
}
