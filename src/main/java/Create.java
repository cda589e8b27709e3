/*
 * Loads an account's earlier questions, has a Generator produce up to numQuestions that avoid
 * them, and saves the paper only when at least one question came back.
 */
import java.util.List;

public class Create {

    public static void create(int numQuestions, Login.Level level, Login.Account acc) {

        List<String> existingQuestions = LoadFile.loadExistingQuestions(acc.username);

        Generator gen = new Generator(level, existingQuestions);
        List<String> questions = gen.generatePaper(numQuestions);

        if (questions.isEmpty()) {
            System.out.println("未能生成题目（可能因去重约束导致）。");
            return;
        }

        String saved = Save.savePaper(acc.username, questions);
        System.out.println("已生成 " + questions.size() + " 道题，保存为: " + saved);
    }
}
