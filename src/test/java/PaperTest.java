/*
 * JUnit tests covering four behaviours. One drives Login.main through scripted stdin and captured
 * stdout. One checks the shape of questions at each Generator level. One checks that a second
 * paper for a user repeats none of the first paper's questions. The last checks that asking for
 * zero questions writes nothing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

// Surefire runs these in target/, so the papers they write land in target/papers/.
class PaperTest {

    // A user new to each run, so papers from an earlier run don't count.
    static Login.Account freshUser() {
        // System.nanoTime in the name gives each call its own username and so its own papers
        // directory.
        return new Login.Account("test-" + System.nanoTime(), "pw", Login.Level.PRIMARY);
    }

    /**
     * Files.list throws if the user's directory is missing, so call this only after a paper has
     * been saved.
     */
    static List<Path> papers(String name) throws Exception {
        try (Stream<Path> files = Files.list(Path.of("papers", name))) {
            return files.toList();
        }
    }

    @Test
    void loginRefusesWrongInputThenSavesPaper() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The input is traced as follows: a wrong password is refused, the correct one logs in,
        // "abc" is refused as a non-integer, and 4 produces a paper. End of input then makes main
        // return.
        System.setIn(new ByteArrayInputStream("xiaoming wrong\nxiaoming 123456\nabc\n4\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        // Restoring the streams in finally keeps the real console for later tests even if main
        // throws.
        try {
            Login.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String log = buf.toString(StandardCharsets.UTF_8);
        assertTrue(log.contains("用户名或密码错误"), log);
        assertTrue(log.contains("请输入一个整数"), log);
        // The saved path is read back from the output; since "." stops at a line break, the group
        // ends at the end of that line.
        Matcher m = Pattern.compile("已生成 4 道题，保存为: (.+)").matcher(log);
        assertTrue(m.find(), log);
        Path paper = Path.of(m.group(1).trim());
        assertEquals(Path.of("papers", "xiaoming"), paper.getParent());
        assertEquals(4, Files.readAllLines(paper).size());
    }

    /**
     * Each question's numbers are extracted as runs of digits. A primary question must have 2 to 5
     * of them, each in 1 to 100.
     */
    @Test
    void eachLevelGetsItsOwnKindOfQuestion() {
        for (String q : new Generator(Login.Level.PRIMARY, List.of()).generatePaper(300)) {
            List<Integer> nums = Pattern.compile("\\d+").matcher(q).results().map(r -> Integer.parseInt(r.group())).toList();
            assertTrue(nums.size() >= 2 && nums.size() <= 5, q);
            assertTrue(nums.stream().allMatch(n -> n >= 1 && n <= 100), q);
            assertTrue(q.matches(".*[-+*/].*"), q);
        }
        for (String q : new Generator(Login.Level.MIDDLE, List.of()).generatePaper(300)) {
            assertTrue(q.contains("^2") || q.contains("sqrt("), q);
        }
        for (String q : new Generator(Login.Level.HIGH, List.of()).generatePaper(300)) {
            assertTrue(q.contains("sin(") || q.contains("cos(") || q.contains("tan("), q);
        }
    }

    @Test
    void laterPaperRepeatsNoEarlierQuestion() throws Exception {
        Login.Account acc = freshUser();
        // Reseeding with 7 before both calls replays the same random sequence. The second paper
        // could therefore only differ from the first because earlier questions are excluded.
        Generator.RAND.setSeed(7);
        Create.create(30, acc.level, acc);
        Path first = papers(acc.username).get(0);
        List<String> firstLines = Files.readAllLines(first);

        Generator.RAND.setSeed(7);
        Create.create(30, acc.level, acc);
        List<Path> all = papers(acc.username);
        assertEquals(2, all.size());
        assertEquals(firstLines, Files.readAllLines(first));
        // Files.list gives no order, so the second paper is whichever path is not the first.
        Path second = all.get(0).equals(first) ? all.get(1) : all.get(0);
        Set<String> seen = new HashSet<>();
        // Whitespace is stripped before comparing, so a repeat differing only in spacing still
        // counts.
        firstLines.forEach(q -> seen.add(q.replaceAll("\\s+", "")));
        List<String> secondLines = Files.readAllLines(second);
        assertEquals(30, secondLines.size());
        secondLines.forEach(q -> assertFalse(seen.contains(q.replaceAll("\\s+", "")), q));
    }

    @Test
    void zeroQuestionsSavesNothing() throws Exception {
        Login.Account acc = freshUser();
        Create.create(0, acc.level, acc);
        // Even the user's directory must not exist after asking for zero questions.
        assertFalse(Files.exists(Path.of("papers", acc.username)));
    }
}
