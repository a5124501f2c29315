/*
 * Tests the SMS path and the IDEA cipher. A send through SmsSender finishes on its own and reports
 * to the Game through smsResult, which the test polls. The cipher decrypts a hex string under a
 * 16-character key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SmsCipherTest {

    private static String send(SmsSender sender, Game listener, String address, String port) throws Exception {
        // System.out is captured because the send prints its target, and the finally block
        // restores it even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // -1 means no result yet, and the loop polls up to 100 times, 20 ms apart, for the
            // sender to set it.
            listener.smsResult = -1;
            assertTrue(sender.send(address, "hello", port));
            for (int i = 0; i < 100 && listener.smsResult == -1; i++) {
                Thread.sleep(20);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void aSendIsRefusedUnpaidAndReportedToTheGame() throws Exception {
        Emulator.canvas();
        Game game = new Game();
        SmsSender sender = new SmsSender(game);
        sender.prefix = "sms://";
        // The +86 prefix is dropped from the printed target, while +44 keeps its digits and gets
        // the port after a colon. A result of 0 means the send was refused.
        String printed = send(sender, game, "+86123", null);
        assertEquals(0, game.smsResult);
        assertTrue(printed, printed.indexOf("sms://123 ") >= 0);
        printed = send(sender, game, "+44", "5000");
        assertEquals(0, game.smsResult);
        assertTrue(printed, printed.indexOf("sms://44:5000 ") >= 0);
    }

    @Test
    public void ideaDecryptsThePublishedTestVector() {
        IdeaCipher cipher = new IdeaCipher();
        cipher.setKey("\0\1\0\2\0\3\0\4\0\5\0\6\0\7\0\10");
        String plain = cipher.decrypt("11FBED2B01986DE5");
        assertTrue(plain.startsWith("\0\0\0\1\0\2\0\3"));
        // Three hex digits are less than one 8-byte block, and they decrypt to an empty string.
        assertEquals("", cipher.decrypt("11F"));
    }
}
