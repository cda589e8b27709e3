/*
 * Reads every file in papers/<username> line by line into one list. A user with no such directory
 * gets an empty list rather than the exception Files.list would throw, and read failures are
 * rethrown unchecked.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class LoadFile {

    // Every question line of the user's earlier papers, so that none is asked again.
    public static List<String> loadExistingQuestions(String username) {
        Path dir = Path.of("papers", username);
        List<String> questions = new ArrayList<>();
        if (!Files.isDirectory(dir)) {
            return questions;
        }
        try (Stream<Path> papers = Files.list(dir)) {
            for (Path paper : papers.toList()) {
                questions.addAll(Files.readAllLines(paper, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return questions;
    }
}
