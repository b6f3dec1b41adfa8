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

/**
 * The tests' whole network: an https or http URL is served from the file ROOT/host/path, a
 * ROOT/host/path.redirect file answers 302 to the URL that it holds, and any other host is
 * unknown. It keeps its state in files, since the JVM takes one URL handler factory only.
 */
final class FakeNetwork {
    static final File ROOT = new File(System.getProperty("user.dir"), "target/fake-net");

    private FakeNetwork() {
    }

    static void install() throws IOException {
        deleteTree(ROOT);
        ROOT.mkdirs();
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new Connection(url);
                }
            } : null);
        } catch (Error alreadyInstalled) {
            // Installed by an earlier test in this JVM.
        }
    }

    static File serve(String url, byte[] body) throws IOException {
        File file = fileOf(url, "");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        return file;
    }

    static void redirect(String url, String location) throws IOException {
        serve(url + ".redirect", location.getBytes());
    }

    private static File fileOf(String url, String suffix) {
        try {
            URL parsed = new URL(url + suffix);
            return new File(ROOT, parsed.getHost() + parsed.getPath());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static final class Connection extends HttpURLConnection {
        private final File body;
        private final File redirect;

        Connection(URL url) {
            super(url);
            body = fileOf(url.toExternalForm(), "");
            redirect = fileOf(url.toExternalForm(), ".redirect");
        }

        @Override
        public void connect() throws IOException {
            if (!new File(ROOT, url.getHost()).isDirectory()) {
                throw new UnknownHostException(url.getHost());
            }
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return redirect.isFile() ? HTTP_MOVED_TEMP : body.isFile() ? HTTP_OK : HTTP_NOT_FOUND;
        }

        @Override
        public String getHeaderField(String name) {
            try {
                return "Location".equalsIgnoreCase(name) && redirect.isFile()
                        ? new String(Files.readAllBytes(redirect.toPath())) : null;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public int getContentLength() {
            return body.isFile() ? (int) body.length() : -1;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() != HTTP_OK) {
                throw new FileNotFoundException(url.toExternalForm());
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
