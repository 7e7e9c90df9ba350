/*
 * Stand-in for the phone network (JSR-120 SMS). MicroEmulator's own sms connection is empty, so
 * this class, given to the emulator with --impl network.PhoneNetwork, registers the "sms" scheme
 * and delivers each text message by printing its address and text on standard output. Like a
 * phone's modem it has one line: a second sms connection is refused while the first is open.
 */
package network;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class PhoneNetwork extends ConnectorAdapter implements ImplementationInitialization {

    private static boolean lineInUse;

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        if (lineInUse) {
            throw new IOException("An sms connection is open already");
        }
        lineInUse = true;
        return new SmsConnection(name);
    }

    static class SmsConnection implements MessageConnection {

        private String address;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            return newMessage(type, address);
        }

        public Message newMessage(String type, String address) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("Only text messages: " + type);
            }
            return new SmsText(address);
        }

        public int numberOfSegments(Message message) {
            return 1;
        }

        public Message receive() throws IOException {
            throw new IOException("The network stand-in receives nothing");
        }

        public void send(Message message) throws IOException {
            System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
        }

        public void setMessageListener(MessageListener listener) throws IOException {
            throw new IOException("The network stand-in receives nothing");
        }

        public void close() {
            lineInUse = false;
        }
    }

    static class SmsText implements TextMessage {

        private String address;
        private String text;

        SmsText(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
