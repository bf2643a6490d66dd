/*
 * Feeds raw HTTP text to TextHTTPRequestParser and TextHTTPResponseParser and checks the parsed
 * start line, headers and body. It also checks that bad start lines raise ParseException.
 */
package com.alnolix.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.alnolix.util.configuration.TerminalCapabilities;

import org.junit.Test;

public class TextHTTPParserTest {

    /**
     * A named null for the version argument that the response parses leave unset.
     */
    private static final TerminalCapabilities.ConverterVersion NO_VERSION = null;

    private static InputStream in(String s) throws Exception {
        // ISO-8859-1 maps each character to one byte, so the Content-Length values count
        // characters.
        return new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
    }

    @Test
    public void parsesRequestWithFoldedHeaderAndBody() throws Exception {
        // The lowercase method, the tab-continued header line and the text after the five body
        // bytes check upper-casing, header unfolding and the length limit.
        HTTPRequest req = new TextHTTPRequestParser().parse(in("post /svc/x?a=1 HTTP/1.1\r\n"
                + "Host: h\r\nX-Long: one\r\n\ttwo\r\nContent-Length: 5\r\n\r\nhello and more"));
        assertEquals("POST", req.getMethod());
        assertEquals("/svc/x?a=1", req.getURI());
        assertEquals("HTTP/1.1", req.getVersion());
        // The header is looked up in lower case, though it was sent as X-Long.
        assertEquals("one two", req.getHeader("x-long"));
        assertArrayEquals("hello".getBytes("ISO-8859-1"), req.getContentBytes());
    }

    @Test
    public void parsesResponseWithReasonPhraseHoldingSpaces() throws Exception {
        HTTPResponse resp = new TextHTTPResponseParser().parse(in("HTTP/1.1 404 Not Found\r\n"
                + "Content-Type: text/plain\r\nContent-Length: 4\r\n\r\ngone!"), NO_VERSION);
        assertEquals(404, resp.getStatusCode());
        assertEquals("Not Found", resp.getReasonPhrase());
        assertEquals("HTTP/1.1", resp.getVersion());
        assertArrayEquals("gone".getBytes("ISO-8859-1"), resp.getContentBytes());
        // An explicit zero length is an empty body: what follows on a kept-open connection is not read.
        resp = new TextHTTPResponseParser().parse(in("HTTP/1.1 200 OK\r\n"
                + "Content-Type: text/plain\r\nContent-Length: 0\r\n\r\nHTTP/1.1 200 OK"), NO_VERSION);
        assertArrayEquals(new byte[0], resp.getContentBytes());
    }

    @Test
    public void malformedStartLineIsAParseException() throws Exception {
        // One request lacks the version, and the other names a protocol other than HTTP.
        String[] requests = { "GET /only\r\n\r\n", "GET / FTP/1.0\r\n\r\n" };
        for (String r : requests) {
            try {
                new TextHTTPRequestParser().parse(in(r));
                fail(r);
            } catch (ParseException expected) {
            }
        }
        // These responses lack a status code, put the reason before the code, or use another
        // protocol.
        String[] responses = { "HTTP/1.1\r\n\r\n", "HTTP/1.1 OK 200\r\n\r\n", "ICAP/1.0 200 OK\r\n\r\n" };
        for (String r : responses) {
            try {
                new TextHTTPResponseParser().parse(in(r), NO_VERSION);
                fail(r);
            } catch (ParseException expected) {
            }
        }
    }
}
