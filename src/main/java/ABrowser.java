/*
 * Runs a minimal web browser, either as an applet or in its own frame through main. An address
 * field sits above a read-only JEditorPane inside a scroll pane. Pressing Enter in the field, or
 * clicking a link in the pane, loads that URL into the pane, and an IOException shows an error
 * text instead. Loads from the field go through getPage, which acts only while aktiv is set.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class ABrowser extends JApplet {

    private JEditorPane utskrift;
    private JTextField adress;

    /**
     * Starts true, so the load in init works before start is ever called.
     */
    private boolean aktiv = true;

    public void init() {

        Container panel = new JPanel(new GridLayout(2, 4));
        panel.add(adress = new JTextField("file:///D:/jdk1.3/bin/index.html"));
        adress.addKeyListener(new EnterLyssnare(this));
        getContentPane().add(panel, BorderLayout.NORTH);
        utskrift = new JEditorPane();
        utskrift.setEditable(false);
        utskrift.addHyperlinkListener(new Tolking());

        getPage(adress.getText().trim());

        getContentPane().add(new JScrollPane(utskrift), BorderLayout.CENTER);
    }

    public void start() {
        aktiv = true;
    }

    /**
     * Returns true whenever a load was tried, even a failed one; false only when aktiv is clear.
     */
    public boolean getPage(final String address) {
        if (aktiv) {
            try {
                utskrift.setPage(new URL(address));
            } catch (IOException e) {
                // Clearing the stream description stops the pane reporting the earlier page, so a
                // retry of that same URL reloads it.
                utskrift.getDocument().putProperty(Document.StreamDescriptionProperty, null);
                utskrift.setText("protokoll fungerar inte!!!!");
            }

            return true;
        }

        return false;
    }

    class Tolking implements HyperlinkListener {

        @Override
        public void hyperlinkUpdate(HyperlinkEvent event) {
            // Only clicks load a page; ENTERED and EXITED hover events do nothing, and this path
            // skips the aktiv check.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    utskrift.setPage(event.getURL());
                } catch (IOException e) {
                    utskrift.getDocument().putProperty(Document.StreamDescriptionProperty, null);
                    utskrift.setText("protokoll fungerar inte!!!!");
                }
            }
        }
    }

    public static class EnterLyssnare extends KeyAdapter {

        private final ABrowser browser;

        public EnterLyssnare(final ABrowser anBrowser) {
            browser = anBrowser;
        }

        // Loads the address from the text field when Enter is pressed
        @Override
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                browser.getPage(browser.adress.getText().trim());
            }
        }

    }

    public static void main(String args[]) {
        ABrowser browser = new ABrowser();
        // Calls the applet life cycle by hand, since no applet viewer runs here.
        browser.init();
        browser.start();
        JFrame ram = new JFrame("ABrowser");
        ram.add(browser);
        ram.setSize(800, 600);
        ram.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ram.setVisible(true);
    }
}
