/*
 * Pins PageTracker.getPageName to the last path segment, ignoring the query, the fragment and a
 * trailing slash and dropping the text from the segment's last dot. It gives null for a null URL
 * or for one with no segment.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

    @Test
    public void pageNameIsTheLastSegmentWithoutExtension() {
        assertEquals("me", PageTracker.getPageName("https://h.example/a/me.html?x=1#top"));
        assertEquals("v6.12", PageTracker.getPageName("https://h.example/a/v6.12.x/"));
        assertEquals("list", PageTracker.getPageName("https://h.example/list"));
        assertNull(PageTracker.getPageName("https://h.example/"));
        assertNull(PageTracker.getPageName(null));
    }
}
