/*
 * Declares the operations a question generator offers: paper assembly, normalization for duplicate
 * checks, per-level question builders, number-wrapping transforms, digit-span search and random
 * helpers; Generator above implements each one.
 */
import java.util.List;

public abstract class QuestionGenerator {

    protected QuestionGenerator() {}

    public abstract List<String> generatePaper(int numQuestions);

    public abstract String normalize(String s);

    public abstract String generateOneQuestion();

    public abstract String genPrimary(int numTerms);

    public abstract String genMiddle(int numTerms);

    public abstract String genHigh(int numTerms);

    public abstract String applySquare(String expr);

    public abstract String applySqrt(String expr);

    public abstract String applyTrig(String expr);

    public abstract List<int[]> findNumberSpans(String expr);

    public abstract int randInt(int a, int b);

    public abstract <T> T randomChoice(List<T> list);
}
