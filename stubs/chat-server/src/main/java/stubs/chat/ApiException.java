// A stand-in for the help SDK's chat API, for local runs and tests: an error answered as
// {"status":..,"message":..} (the SDK's ErrorApi) with the same HTTP status.
package stubs.chat;

final class ApiException extends RuntimeException {
    final int status;

    ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
