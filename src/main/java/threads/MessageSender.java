package threads;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import manager.SmsManager;

import utilities.ImageRenderer;
import utilities.Internationalization;
import utilities.PredictiveInputData;

/**
 * <p>Title: MessageSender</p>
 * <p>Description:
 * It is responsible to send the SMS. Verifies if there
 * is a number to use as destination number and display information
 * messages to the user.
 * </p>
 *
 */
public class MessageSender implements Runnable {

    private final int maxCharNumb = 160;
    private String numberToSend;
    private String msgTxt;
    private SmsManager smsManager;
    private Display display;
    private Vector numberLst;

    public MessageSender(SmsManager smsManager) {
        this.smsManager = smsManager;
        // A typed number takes precedence over the one picked from the address book.
        String tmpString = smsManager.number.getString();
        if (tmpString == null || tmpString.equalsIgnoreCase("")) {
            tmpString = smsManager.customNumber.getText();
        }
        this.numberToSend = tmpString;
        this.msgTxt = smsManager.smsText;
        this.display = smsManager.display;
        this.numberLst = smsManager.numberLst;
    }

    /**
     * Sends the text to the destination number(s).
     */
    public void run() {
        if (numberToSend != null && !numberToSend.equalsIgnoreCase("")) {

            // When numberLst has entries, they are used instead of numberToSend. numberToSend only
            // has to be non-empty to get here.
            if (numberLst != null && numberLst.size() > 0) {

                Enumeration lstElements = numberLst.elements();
                while (lstElements.hasMoreElements()) {
                    String num = (String) lstElements.nextElement();
                    sendSms(num);
                    // The sms form is restored after each recipient.
                    display.setCurrent(smsManager.form);
                }
            } else {
                sendSms(numberToSend);
            }
        } else {
            Internationalization internat = new Internationalization();

            // There is no number to send to.
            Alert noNumber =
                    new Alert(null, internat.getProperty(PredictiveInputData.
                    ALERT_INSERT_NUMBER), null, AlertType.ERROR);

            internat = null;
            // Display the alert and return to the sms form after 2 seconds.
            noNumber.setTimeout(2000);
            // The alert is shown for 2 seconds, then the sms form.
            display.setCurrent(noNumber, smsManager.form);
        }
    }

    private void sendSms(String number) {

        // sender() reads the numberToSend field, so it is overwritten for each recipient.
        numberToSend = number;

        Vector messages = new Vector();

        // Check sms length
        if (msgTxt.length() > maxCharNumb) {
            int start = 0;
            int end = maxCharNumb;
            int smsLength = msgTxt.length();
            while (smsLength > end) {
                messages.addElement(msgTxt.substring(start, end));
                start = end;
                // Using >= makes the last piece get taken, and the loop end, even when the
                // remainder is exactly 160 chars (320 gives two pieces).
                if (end + maxCharNumb >= smsLength) {
                    end = smsLength;
                    messages.addElement(msgTxt.substring(start, end));
                    break;
                } else {
                    end = end + maxCharNumb;
                }
            }
        } else {
            messages.addElement(msgTxt);
        }

        sender(messages);
    }

    private void sender(Vector messages) {

        if (messages != null && !messages.isEmpty()) {

            Internationalization internat = new Internationalization();
            Form sendForm = new Form(internat.getProperty(PredictiveInputData.FORM_SMS_SENDING));
            // The status field holds at most 4 chars.
            TextField messageStatus = new TextField("", "", 4,
                    TextField.UNEDITABLE);
            sendForm.append(messageStatus);

            ImageRenderer imgRenderer = new ImageRenderer(display, ImageRenderer.SMS_ANIMATION);
            Thread thread = new Thread(imgRenderer);
            thread.start();

            internat = null;

            boolean sendingOk = false;

            // Each piece opens its own connection and closes it. The first IOException or
            // SecurityException stops the remaining pieces, so sendingOk reflects only the last
            // attempt.
            for (int i = 0, limit = messages.size(); i < limit; i++) {
                MessageConnection mc = null;
                try {

                    StringBuffer strBuf = new StringBuffer();
                    // Shown as piece/total, e.g. "2/3".
                    strBuf.append(i + 1).append("/").append(limit);
                    messageStatus.setString(strBuf.toString());

                    // Sets the address to send the SMS to. This is the only
                    // required header attribute, in the form "sms://<number>".

                    StringBuffer strb = new StringBuffer("sms://");
                    strb.append(numberToSend);
                    mc = (MessageConnection)
                                           Connector.open(strb.toString());

                    // Create a text message instance.
                    TextMessage msg =
                            (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);

                    // Sets the text of the message.
                    msg.setPayloadText((String) messages.elementAt(i));

                    // Sends the message
                    mc.send(msg);

                    // the message is sent, update the status
                    sendingOk = true;
                    continue;
                }

                catch (IOException ioe) {
                    sendingOk = false;
                    break;
                }

                catch (SecurityException se) {
                    sendingOk = false;
                    break;
                }

                finally {
                    if (mc != null) {
                        try {
                            mc.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            }
            if (sendingOk) {
                imgRenderer.setSmsSendOk();
            } else {
                imgRenderer.setSmsSendKo();
            }
            try {
                // This pause runs after every recipient, before the next one is sent.
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            imgRenderer = null;
            sendForm = null;
            messageStatus = null;

        }
    }
}
