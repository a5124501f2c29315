/*
 * Stand-in for the phone's SMS service, which here pays for the game. It answers unpaid: the
 * connection it opens refuses every send with an IOException, and nothing leaves the machine.
 */
package mulompurlx;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Connector {

    public static Object open(final String url) throws IOException {
        return new MessageConnection() {
            public Message newMessage(String type) {
                return new TextMessage() {
                    public void setAddress(String address) {
                    }

                    public void setPayloadText(String text) {
                    }
                };
            }

            public void send(Message message) throws IOException {
                throw new IOException("unpaid: " + url + " refused");
            }

            public void close() {
            }
        };
    }
}
