/*
 * Console entry point with two loops. It reads "username password" lines until one matches an
 * entry in ACCOUNTS. It then reads question counts forever, passing each to Create.create with the
 * matched account's level. Running out of input at either prompt returns from main, which is how a
 * scripted run ends.
 */
import java.util.List;
import java.util.Scanner;

public class Login {

    public enum Level {
        PRIMARY("小学"), MIDDLE("初中"), HIGH("高中");

        public final String label;

        Level(String label) {
            this.label = label;
        }
    }

    public static class Account {
        public final String username;
        public final String password;
        public final Level level;

        Account(String username, String password, Level level) {
            this.username = username;
            this.password = password;
            this.level = level;
        }
    }

    // Preset accounts; nothing registers new ones.
    public static final List<Account> ACCOUNTS = List.of(
            new Account("xiaoming", "123456", Level.PRIMARY),
            new Account("xiaohong", "123456", Level.MIDDLE),
            new Account("xiaogang", "123456", Level.HIGH));

    public static void main(String[] args) {
        Scanner in = new Scanner(System.in);
        Account acc = null;
        while (acc == null) {
            System.out.println("请输入用户名和密码（用空格隔开）：");
            if (!in.hasNextLine()) {
                return;
            }
            // Trimming and splitting on runs of whitespace lets "xiaoming   123456" yield two
            // parts; a line with any other number of parts matches no account.
            String[] pair = in.nextLine().trim().split("\\s+");
            for (Account a : ACCOUNTS) {
                if (pair.length == 2 && a.username.equals(pair[0]) && a.password.equals(pair[1])) {
                    acc = a;
                }
            }
            if (acc == null) {
                System.out.println("用户名或密码错误，请重新输入。");
            }
        }
        System.out.println("登录成功，当前为" + acc.level.label + "账户。");
        while (true) {
            System.out.println("请输入生成" + acc.level.label + "题目的数量：");
            // When scripted input is used up, returning here is the only way out of the endless
            // prompt loop.
            if (!in.hasNextLine()) {
                return;
            }
            int n;
            try {
                n = Integer.parseInt(in.nextLine().trim());
            } catch (NumberFormatException e) {
                System.out.println("请输入一个整数。");
                // A non-integer line reprompts without calling Create.create.
                continue;
            }
            Create.create(n, acc.level, acc);
        }
    }
}
