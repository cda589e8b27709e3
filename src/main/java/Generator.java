/*
 * Builds random arithmetic questions for a level and gathers them into a paper free of repeats.
 * generatePaper calls generateOneQuestion, which starts from genPrimary and, for middle and high
 * levels, wraps one number found by findNumberSpans via applySquare, applySqrt or applyTrig.
 * Repeats are judged through normalize against the earlier questions given to the constructor.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public class Generator extends QuestionGenerator {

    public static final Random RAND = new Random();
    /**
     * Caps generatePaper's loop so it ends even when few unseen questions remain.
     */
    public static final int MAX_ATTEMPTS = 2000;

    public final Login.Level level;
    public final Set<String> existing;

    Generator(Login.Level level, List<String> existingQuestions) {

        this.level = level;
        // Stored in normalized form so they can be compared with normalize(question)
        this.existing = existingQuestions.stream()
                .map(String::trim)
                .map(this::normalize)
                .collect(Collectors.toSet());
    }

    @Override
    public List<String> generatePaper(int numQuestions) {
        Set<String> generated = new LinkedHashSet<>();
        int attempts = 0;
        // Stops at the requested count or after 2000 tries; a count of zero or less returns an
        // empty list at once.
        while (generated.size() < numQuestions && attempts < MAX_ATTEMPTS) {
            attempts++;
            String q = generateOneQuestion();
            String key = normalize(q);
            if (!existing.contains(key) && !generated.contains(key)) {
                generated.add(q);
            }
        }
        if (generated.size() < numQuestions) {
            System.out.println("注意：无法生成足够的不重复题目，已生成 " + generated.size() + " 道题（请求 " + numQuestions + " 道）");
        }
        // The LinkedHashSet keeps questions in generation order for the returned list.
        return new ArrayList<>(generated);
    }

    @Override
    public String normalize(String s) {
        // Drops all whitespace and lowercases, so "(12 + 7)" and "(12+7)" count as the same
        // question.
        return s.replaceAll("\\s+", "").toLowerCase();
    }

    @Override
    public String generateOneQuestion() {
        // numTerms is 1 to 5 and primaryTerms 2 to 5, so primary questions never reduce to a lone
        // number, while middle and high bases can.
        int numTerms = 1 + RAND.nextInt(5);
        int primaryTerms = 2 + RAND.nextInt(4);

        return switch (level) {
            case PRIMARY -> genPrimary(primaryTerms);
            case MIDDLE -> genMiddle(numTerms);
            case HIGH -> genHigh(numTerms);
        };
    }

    @Override
    public String genPrimary(int numTerms) {
        if (numTerms == 1) {
            return String.valueOf(randInt(1, 100));
        }
        List<String> ops = Arrays.asList("+", "-", "*", "/");
        StringBuilder sb = new StringBuilder();
        // The bracketed form needs at least three terms and two true coin flips, so it is chosen a
        // quarter of the time; for example, three terms may give "(12 + 7) * 40".
        if (RAND.nextBoolean() && numTerms >= 3 && RAND.nextBoolean()) {
            sb.append("(");
            sb.append(randInt(1, 100)).append(" ").append(randomChoice(ops)).append(" ").append(randInt(1, 100));
            sb.append(")");
            for (int i = 2; i < numTerms; i++) {
                sb.append(" ").append(randomChoice(ops)).append(" ").append(randInt(1, 100));
            }
        } else {
            sb.append(randInt(1, 100));
            for (int i = 1; i < numTerms; i++) {
                sb.append(" ").append(randomChoice(ops)).append(" ").append(randInt(1, 100));
            }
        }
        return sb.toString();
    }

    @Override
    public String genMiddle(int numTerms) {
        String base = genPrimary(numTerms);
        if (RAND.nextBoolean()) {
            return applySquare(base);
        } else {
            return applySqrt(base);
        }
    }

    @Override
    public String genHigh(int numTerms) {
        String base = genPrimary(numTerms);
        return applyTrig(base);
    }

    @Override
    public String applySquare(String expr) {
        List<int[]> nums = findNumberSpans(expr);
        if (nums.isEmpty()) {
            return expr + "^2";
        }
        int[] span = nums.get(RAND.nextInt(nums.size()));
        // For example, "12 + 7" with the span [5, 6] chosen becomes "12 + (7)^2", and the rest of
        // the expression is kept as is.
        return expr.substring(0, span[0]) + "(" + expr.substring(span[0], span[1]) + ")^2" + expr.substring(span[1]);
    }

    @Override
    public String applySqrt(String expr) {
        List<int[]> nums = findNumberSpans(expr);
        if (nums.isEmpty()) {
            return "sqrt(" + expr + ")";
        }
        int[] span = nums.get(RAND.nextInt(nums.size()));
        return expr.substring(0, span[0]) + "sqrt(" + expr.substring(span[0], span[1]) + ")" + expr.substring(span[1]);
    }

    @Override
    public String applyTrig(String expr) {
        List<int[]> nums = findNumberSpans(expr);
        // The function is drawn before the empty check, so one random draw is used either way.
        String fn = randomChoice(Arrays.asList("sin", "cos", "tan"));
        if (nums.isEmpty()) {
            return fn + "(" + expr + ")";
        }
        int[] span = nums.get(RAND.nextInt(nums.size()));
        return expr.substring(0, span[0]) + fn + "(" + expr.substring(span[0], span[1]) + ")" + expr.substring(span[1]);
    }

    // Returns [start, end) index pairs of every run of digits in expr
    @Override
    public List<int[]> findNumberSpans(String expr) {
        List<int[]> spans = new ArrayList<>();
        char[] cs = expr.toCharArray();
        int i = 0, n = cs.length;
        while (i < n) {
            // For example, "(12 + 7)" yields [1, 3] and [6, 7]; Character.isDigit also accepts
            // non-ASCII digits.
            if (Character.isDigit(cs[i])) {
                int j = i;
                while (j < n && Character.isDigit(cs[j])) {
                    j++;
                }
                spans.add(new int[]{i, j});
                i = j;
            } else {
                i++;
            }
        }
        return spans;
    }

    @Override
    public int randInt(int a, int b) {
        // Inclusive on both ends: randInt(1, 100) maps nextInt(100)'s 0..99 to 1..100, and b below
        // a makes nextInt throw.
        return RAND.nextInt(b - a + 1) + a;
    }

    @Override
    public <T> T randomChoice(List<T> list) {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(RAND.nextInt(list.size()));
    }
}
