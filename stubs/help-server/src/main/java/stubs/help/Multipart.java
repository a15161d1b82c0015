// Part of the help SDK's stand-in server (see HelpServer): reads one part of a multipart/form-data
// request (the attachment uploads).
package stubs.help;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import okhttp3.mockwebserver.RecordedRequest;

final class Multipart {
    static final class Part {
        final String filename, contentType;
        final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static Part part(RecordedRequest request, String name) {
        String type = String.valueOf(request.getHeader("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) throw new HelpServer.ApiException(400, "multipart body expected");
        byte[] body = request.getBody().readByteArray();
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                String filename = value(headers, "filename=\"", "\"");
                String contentType = value(headers.toLowerCase(java.util.Locale.ROOT), "content-type: ", "\r\n");
                byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                if (filename == null || filename.isBlank()) throw new HelpServer.ApiException(400, "the file needs a name");
                return new Part(filename, contentType == null ? "application/octet-stream" : contentType.trim(), bytes);
            }
            at = next;
        }
        throw new HelpServer.ApiException(400, "part '" + name + "' is missing");
    }

    private static String value(String text, String start, String end) {
        int s = text.indexOf(start);
        if (s < 0) return null;
        int e = text.indexOf(end, s + start.length());
        return text.substring(s + start.length(), e < 0 ? text.length() : e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
