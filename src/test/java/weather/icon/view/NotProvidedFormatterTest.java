/*
 * Checks that formatName adds ":  ?" only for the "notProvided" status and otherwise returns the
 * name unchanged.
 */
package weather.icon.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NotProvidedFormatterTest {
    @Test
    public void notProvidedMarksTheName() {
        NotProvidedFormatter formatter = new NotProvidedFormatter();
        assertEquals("Rain:  ?", formatter.formatName("Rain", "notProvided"));
        assertEquals("Rain", formatter.formatName("Rain", "other"));
    }
}
