package com.zenrilia.shufaapp.session;

import com.zenrilia.shufaapp.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * An interactive run of the app (not a test; started by AppMain): prints the screen after each step
 * and reads one command a line from standard input.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AppSession {

    static final String HELP = "commands: tap <id|text> [n] | type <id> <text> | back | wait [seconds] | "
            + "refresh <id> | more <id> | scroll <id> <position> | screen | restart | quit";

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost(System.out);
        // Withdrawing consent restarts the app by ending its process; the host plays that part.
        host.catchProcessExit();
        host.launch();
        System.out.println(HELP);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            String command = words[0];
            boolean done = true;
            switch (command) {
                case "quit":
                    return;
                case "tap":
                    // "tap <key> <n>" with a number, otherwise the rest of the line is the text.
                    if (words.length > 2 && words[2].matches("\\d+")) {
                        done = host.tap(words[1], Integer.parseInt(words[2]));
                    } else {
                        done = words.length > 1 && host.tap(line.substring(4).trim(), 1);
                    }
                    break;
                case "type":
                    done = words.length > 2 && host.type(words[1], words[2]);
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.waitFor((long) (1000 * (words.length > 1 ? Double.parseDouble(words[1]) : 2)));
                    break;
                case "refresh":
                case "more":
                    done = words.length > 1 && host.pull(words[1], command.equals("more"));
                    break;
                case "scroll":
                    done = words.length > 2 && host.scroll(words[1], Integer.parseInt(words[2]));
                    break;
                case "restart":
                    host.restart();
                    break;
                case "screen":
                    break;
                default:
                    System.out.println(HELP);
                    continue;
            }
            if (!done) {
                System.out.println("[host] not found on this screen: " + line);
            }
            // Lets quick requests answer before the screen is shown.
            host.waitFor(300);
            System.out.print(host.screen());
        }
    }
}
