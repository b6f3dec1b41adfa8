/*
 * Replaces http and https for the whole JVM with connections answered from files. A URL maps to
 * ROOT/host/path, and a .redirect file beside that path turns the answer into a 302 to its
 * content. A host with no directory under ROOT fails as an unknown host. install empties ROOT, so
 * served files last until the next install.
 */
package com.jaltazo.textscanner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.file.Files;

/** The tests' network: URLs served from files under ROOT (one handler factory per JVM). */
final class FakeNetwork {
    static final File ROOT = new File(System.getProperty("user.dir"), "target/fake-net");

    private FakeNetwork() {
    }

    static void install() throws IOException {
        deleteTree(ROOT);
        ROOT.mkdirs();
        // setURLStreamHandlerFactory may be set only once per JVM; a second call throws an Error
        // and the factory set first stays, still reading ROOT.
        try {
            // Returning null for other protocols leaves them to the JVM's default handlers; the
            // prefix check admits both http and https.
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new Connection(url);
                }
            } : null);
        } catch (Error installedBefore) {
            // Another test in this JVM installed it.
        }
    }

    static void serve(String url, byte[] body) throws IOException {
        File file = fileOf(new URL(url));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    /** Answers 302 to location. */
    static void redirect(String url, String location) throws IOException {
        // The redirect file sits beside the body's path, so a URL can have both; getResponseCode
        // lets the redirect win.
        serve(url + ".redirect", location.getBytes());
    }

    private static File fileOf(URL url) {
        // Query and port are not part of the path, so URLs differing only in those share a file.
        return new File(ROOT, url.getHost() + url.getPath());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // delete then removes the file or the now-empty directory.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    private static final class Connection extends HttpURLConnection {
        /**
         * Field initialisers run after super(url) has set url, so fileOf sees the requested URL.
         */
        private final File body = fileOf(url);
        private final File redirect = new File(body.getPath() + ".redirect");
        private String location;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (!new File(ROOT, url.getHost()).isDirectory()) {
                throw new UnknownHostException(url.getHost());
            }
            // Each call re-reads the redirect file, so responses follow the files as they are at
            // that moment.
            location = redirect.isFile() ? Files.readString(redirect.toPath()) : null;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            // Redirect first, then 200 if the body exists, else 404; a URL with only a .redirect
            // file answers 302 even with no body.
            return location != null ? HTTP_MOVED_TEMP : body.isFile() ? HTTP_OK : HTTP_NOT_FOUND;
        }

        @Override
        public String getHeaderField(String name) {
            return "Location".equals(name) ? location : null;
        }

        @Override
        public int getContentLength() {
            // A missing body file has length 0.
            return (int) body.length();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Any code other than 200, including a 302, makes reading the body throw
            // FileNotFoundException.
            if (getResponseCode() != HTTP_OK) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(Files.readAllBytes(body.toPath()));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
