/*
 * The start: builds MainActivity, opens the car session on its first screen, then plays the lines of
 * the calls file (-Dcalls=FILE) and prints what the hosts show after each. See README.md.
 */
package net.mattsmith.loomwave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // Prints what the constructor's settle reported before any line is read.
        Host host = new Host();
        print(host);
        // The file comes from the calls system property; blank lines and lines starting with # are
        // skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splitting into at most three words keeps spaces inside the JSON: sos raise
            // {"origin":7, "note":"x"} gives sos, raise and the whole object.
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("wifi")) {
                host.wifi(words[1].equals("available"));
            } else if (words[0].equals("wait")) {
                host.await(Long.parseLong(words[1]));
            } else if (words[0].equals("car") && words.length == 1) {
                System.out.println(host.template());
            } else if (words[0].equals("car")) {
                // Joins the rest back and splits it on spaces: "car tap 2" taps row 2, "car
                // refresh" clicks the strip's first action, and any other word sets the limit from
                // the next word.
                String[] car = words[1].concat(words.length > 2 ? " " + words[2] : "").split(" ");
                if (car[0].equals("tap")) {
                    host.tapRow(Integer.parseInt(car[1]));
                } else if (car[0].equals("refresh")) {
                    host.tapRefresh();
                } else {
                    host.setLimit(Integer.parseInt(car[1]));
                }
            } else {
                // Any other first word names the channel, e.g. mesh becomes loomwave/mesh.
                host.call("loomwave/" + words[0], words[1], words.length > 2 ? Host.json(words[2]) : null);
            }
            print(host);
        }
    }

    private static void print(Host host) {
        for (String line : host.out) {
            System.out.println("  " + line);
        }
        host.out.clear();
    }
}
