/*
 * Stand-in for JSR 120's javax.wireless.messaging.MessageConnection: the members SmsSender calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;

    void close() throws IOException;
}
