/*
 * Stand-in (stubs/): starts the stand-in server as `java -jar <server jar> <plug-in jar>
 * [--without PlaceholderAPI|Vault]` and reads its console lines from standard input.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        List<String> without = new ArrayList<>();
        List<File> jars = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--without")) {
                without.add(args[++i]);
            } else {
                jars.add(new File(args[i]));
            }
        }
        StandInServer server = new StandInServer(without);
        for (File jar : jars) {
            server.load(jar);
        }
        server.enableAll();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            try {
                running = server.line(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        if (running) {
            server.line("stop");
        }
    }
}
