package galvivan.fzmxer.vexstore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The README's start: the stand-in server in its own folder under target/servers, with the plug-in
 * on its class path, fed typed commands on standard input.
 */
final class StandIn {
    final Path dir;
    private Process process;
    private Writer input;

    StandIn(String name) throws IOException {
        dir = Path.of("target", "servers", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(data());
    }

    /** The plug-in's data folder, plugins/VexStore. */
    Path data() {
        return dir.resolve("plugins/VexStore");
    }

    /** Writes a file into the data folder; before the first start, config.yml is taken from here. */
    StandIn file(String path, String text) throws IOException {
        Files.createDirectories(data().resolve(path).getParent());
        Files.writeString(data().resolve(path), text);
        return this;
    }

    /** Copies a shop file of the README's examples into the SystemShop folder. */
    StandIn shop(String name) throws IOException {
        return file("SystemShop/" + name, Files.readString(Path.of("src/test/resources/SystemShop", name)));
    }

    /** The shipped config.yml with each pair of texts replaced. */
    StandIn config(String... replace) throws IOException {
        String text = Files.readString(Path.of("src/main/resources/config.yml"));
        for (int i = 0; i < replace.length; i += 2) text = text.replace(replace[i], replace[i + 1]);
        return file("config.yml", text);
    }

    StandIn start(String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.StandInServer"));
        cmd.addAll(List.of(args));
        process = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("out.txt").toFile()).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        return this;
    }

    /** Types the lines of a script, one command a line. */
    StandIn send(String script) throws IOException {
        input.write(script + "\n");
        input.flush();
        return this;
    }

    /** Waits until the output holds text, and returns the output. */
    String until(String text) throws Exception {
        for (int i = 0; i < 600; i++) {
            String out = output();
            if (out.contains(text)) return out;
            Thread.sleep(100);
        }
        throw new AssertionError("no \"" + text + "\" in\n" + output());
    }

    /** Types the script and stop, waits for the server to end, and returns all it printed. */
    String run(String script) throws Exception {
        send(script + "\nstop");
        input.close();
        assertTrue(process.waitFor(180, TimeUnit.SECONDS), "server did not stop");
        return output();
    }

    String output() throws IOException {
        return Files.readString(dir.resolve("out.txt"));
    }

    /** A started server that only runs the script. */
    static String run(String name, String script, String... args) throws Exception {
        return new StandIn(name).start(args).run(script);
    }
}
