package br.com.mivevik.rankup;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The stand-in server with the plug-in of target/classes, as its start loads it; console lines go
 * in, everything printed comes back. The update site is a local one answering {@link #latest}.
 */
final class Host implements AutoCloseable {

    static final File DATA = new File("plugins/eRankUP");
    static volatile String latest = "1.0.7";
    private static final PrintStream ORIGINAL = System.out;

    static {
        try {
            HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            site.createContext("/", exchange -> {
                byte[] body = latest.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            site.start();
            System.setProperty("erankup.updateUrl", "http://localhost:" + site.getAddress().getPort() + "/?resource=");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    final StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean running;

    /**
     * A new server, without the host plug-ins named, with an empty data folder plus the given
     * files (name, text, ...); the plug-in is loaded, not enabled.
     */
    Host(List<String> without, String... files) throws Exception {
        if (DATA.getParentFile().exists()) {
            try (Stream<Path> paths = Files.walk(DATA.getParentFile().toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        for (int i = 0; i < files.length; i += 2) {
            write(files[i], files[i + 1]);
        }
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new StandInServer(without);
        server.load(new File("classes"));
    }

    /** A started server with the shipped files. */
    static Host started(String... files) throws Exception {
        Host host = new Host(Collections.<String>emptyList(), files);
        host.enable();
        return host;
    }

    void enable() {
        server.enableAll();
        running = true;
        settle();
    }

    static void write(String name, String text) throws IOException {
        File file = new File(DATA, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Replaces text in a file of the data folder. */
    static void edit(String name, String from, String to) throws IOException {
        write(name, read(name).replace(from, to));
    }

    static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }

    static String dataFile(String player) {
        return "Data/" + uuid(player) + ".data";
    }

    /** Runs the lines and answers what they printed. */
    String run(String... lines) {
        int from = all().length();
        for (String line : lines) {
            running = server.line(line);
        }
        settle();
        return all().substring(from);
    }

    /** Waits up to ten seconds for the update check of each start to answer. */
    private void settle() {
        for (int i = 0; i < 100 && count("PlaceholdersAPI activated") > count("Plugin is up to date.")
                + count("new version available") + count("Cannot look for updates"); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                fail(e);
            }
        }
    }

    private int count(String text) {
        return all().split(Pattern.quote(text), -1).length - 1;
    }

    String all() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        if (running) {
            server.line("stop");
        }
        System.setOut(ORIGINAL);
    }
}
