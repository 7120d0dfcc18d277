/*
 * Tests drive the ABrowser window through its real Swing parts: each test launches the program
 * through main, reads its private address field and editor pane by reflection, then types
 * addresses, presses Enter or fires link events. The pane's text is polled until the expected page
 * text or the error text "protokoll fungerar inte!!!!" appears. After each test the window is
 * disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ABrowserTest {

    @Rule
    public TemporaryFolder mapp = new TemporaryFolder();

    private JFrame ram;
    private ABrowser browser;
    private JTextField adress;
    private JEditorPane utskrift;

    @Before
    public void starta() throws Exception {
        ABrowser.main(new String[0]);
        Frame[] ramar = Frame.getFrames();
        // Takes the last frame returned by Frame.getFrames as the browser window, so the test
        // relies on main having opened exactly that frame.
        ram = (JFrame) ramar[ramar.length - 1];
        // The browser panel is expected to be the first component of the frame's content pane.
        browser = (ABrowser) ram.getContentPane().getComponent(0);
        adress = (JTextField) falt("adress");
        utskrift = (JEditorPane) falt("utskrift");
    }

    @After
    public void stang() {
        // Disposing the window keeps frames from earlier tests out of the next lookup in starta.
        ram.dispose();
    }

    @Test
    public void startenVisarFonstretMedStandardadressen() throws Exception {
        assertTrue(ram.isShowing());
        assertEquals("file:///D:/jdk1.3/bin/index.html", adress.getText());
        // The test expects the error text to show at startup when the default address is used.
        vantaPa("protokoll fungerar inte!!!!");
    }

    @Test
    public void enterLaddarAdressenIFaltet() throws Exception {
        adress.setText(sida("a.html", "<html><body>Sida A</body></html>").toString());
        tryckEnter();
        vantaPa("Sida A");
    }

    @Test
    public void tomAdressVisarFeltexten() throws Exception {
        URL a = sida("a.html", "<html><body>Sida A</body></html>");
        browser.getPage(a.toString());
        vantaPa("Sida A");
        adress.setText("");
        tryckEnter();
        vantaPa("protokoll fungerar inte!!!!");
        adress.setText(a.toString());
        tryckEnter();
        vantaPa("Sida A");
    }

    @Test
    public void lankVisarSittMal() throws Exception {
        URL b = sida("b.html", "<html><body>Sida B</body></html>");
        browser.getPage(sida("a.html", "<html><body><a href=\"b.html\">till B</a></body></html>").toString());
        vantaPa("till B");
        // An ACTIVATED event carries the target URL, as a click on the link would.
        utskrift.fireHyperlinkUpdate(new HyperlinkEvent(utskrift, HyperlinkEvent.EventType.ACTIVATED, b));
        vantaPa("Sida B");
        // A null URL should produce the error text rather than an exception in the test.
        utskrift.fireHyperlinkUpdate(new HyperlinkEvent(utskrift, HyperlinkEvent.EventType.ACTIVATED, null));
        vantaPa("protokoll fungerar inte!!!!");
        browser.getPage(b.toString());
        vantaPa("Sida B");
    }

    private Object falt(String namn) throws Exception {
        Field f = ABrowser.class.getDeclaredField(namn);
        f.setAccessible(true);
        return f.get(browser);
    }

    private URL sida(String namn, String html) throws Exception {
        // Writes the page into the per-test temporary folder and returns its file: URL.
        return Files.writeString(mapp.getRoot().toPath().resolve(namn), html).toUri().toURL();
    }

    private void tryckEnter() throws Exception {
        // Enter is dispatched on the event dispatch thread, and invokeAndWait blocks until the key
        // handler has run.
        SwingUtilities.invokeAndWait(() -> adress.dispatchEvent(new KeyEvent(adress, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    }

    // The pane may load an HTML page on another thread, so its text is polled.
    private void vantaPa(String text) throws Exception {
        // Up to 100 checks at 100 ms each, so about ten seconds, before giving up.
        for (int i = 0; i < 100 && !utskrift.getText().contains(text); i++) {
            Thread.sleep(100);
        }
        // On failure, the assertion message shows the pane's actual text.
        assertTrue(utskrift.getText(), utskrift.getText().contains(text));
    }
}
