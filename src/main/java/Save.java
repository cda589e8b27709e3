import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class Save {

    // Writes the paper to papers/<username>/<date-time>.txt and returns that path.
    public static String savePaper(String username, List<String> questions) {
        try {
            Path dir = Files.createDirectories(Path.of("papers", username));
            String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"));
            // A paper made in the same second gets a counter, so no earlier paper is overwritten.
            for (int i = 0; ; i++) {
                Path file = dir.resolve(stamp + (i == 0 ? "" : "-" + i) + ".txt");
                try {
                    Files.createFile(file);
                } catch (FileAlreadyExistsException e) {
                    continue;
                }
                Files.write(file, questions, StandardCharsets.UTF_8);
                return file.toString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
