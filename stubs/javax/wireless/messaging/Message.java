/*
 * Stand-in for JSR 120's javax.wireless.messaging.Message: the member SmsSender calls.
 */
package javax.wireless.messaging;

public interface Message {

    void setAddress(String address);
}
