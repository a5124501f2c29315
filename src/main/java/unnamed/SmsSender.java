package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import mulompurlx.Connector;

/**
 * Sends an SMS via Wireless Messaging API (JSR 120), off the caller's thread.
 *
 * <p>A single worker thread is started once and waits; a send request hands it
 * the message parameters and wakes it up. {@link ClassNotFoundException} is
 * thrown from the constructor when the Wireless Messaging API is not present
 * on the device.</p>
 */
public final class SmsSender implements Runnable {

	private String phoneNumber;
	private String content;
	/**
	 * Prepended to the stripped number to form the connection URL. When a port is given it follows
	 * after ":".
	 */
	public String prefix;
	private boolean busy = false;
	private Thread worker = null;
	private Game listener = null;
	private String port;

	//constructors
	public SmsSender() throws ClassNotFoundException {
		//Fails with ClassNotFoundException if the messaging API is missing
		Class.forName("javax.wireless.messaging.Message");

		//set listener to null
		listener = null;

		//Start worker
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}//end if
	}

	public SmsSender(Game aListener) throws ClassNotFoundException {
		//Fails with ClassNotFoundException if the messaging API is missing
		Class.forName("javax.wireless.messaging.Message");

		//Set listener and start worker
		listener = aListener;
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}//end if
	}

	//basic queue of one message at a time (limitation)
	public final synchronized boolean send(String address, String text, String aport) {
		//check whether worker is busy and bail if yes
		if (!busy) {
			phoneNumber = address;
			content = text;
			busy = true;
			port = aport;
			notify();                                    //wakeup worker
			return true;
		} else {
			return false;
		}//end if
	}


	//Runnable implementation ...
	public final void run() {
		//Endless loop, just wait and sends messages
		for (; ; ) {

			// The worker keeps this monitor for the whole send, so send() callers block until it
			// finishes.
			synchronized (this) {

				if (!busy) {
					try {
						wait();
					} catch (Exception ex) {
					}
				}//end if
				//Clean the address
				MessageConnection conn = null;
				int i;
				int fIndex;

				// Strips a leading "+86" or else a single "+". For example, "+86123" becomes "123"
				// and "+44" becomes "44".
				i = phoneNumber.length();
				fIndex = 0;
				if (i >= 3) {
					fIndex = (phoneNumber.substring(0, 3).equals("+86")) ? 3 : fIndex;
				}//end if

				if ((i >= 1) && (fIndex == 0)) {
					fIndex = (phoneNumber.substring(0, 1).equals("+")) ? 1 : fIndex;
				}//end if

				String number = phoneNumber.substring(fIndex);


				//Get message connection
				try {

					String url;

					if (port != null) {
						url = prefix + number + ":" + port;
					} else {
						url = prefix + number;
					}//end if

					boolean sent = false;
					try {
						//Open connection
						conn = (MessageConnection) Connector.open(url);

						//Create the message
						TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
						// The address is the full URL, including any port.
						msg.setAddress(url);

						//Add text
						msg.setPayloadText(content);

						//Send
						conn.send(msg);
						sent = true;
					}                                         //end try
					catch (Exception ex) {
						System.out.println(ex.getMessage());
					}//end catch
					finally {
						if (conn != null) {
							conn.close();
						}//end if

						//notify listeners of the result
						if (listener != null) {
							listener.onSmsResult(sent);
						}
					}//end try

				}//end try
				catch (IOException ioe) {
					System.out.println(ioe.getMessage());
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
				} finally {
					// Cleared last, so a new send is accepted only after the callback has
					// returned.
					busy = false;
				}//end try
			}
		}//end while ....
	}
}
