/*
 * Runs sample notice texts through containsContactInfo and normalizeText. The cases cover emails,
 * stand-alone mobile numbers, disguised keywords and plain text that must pass.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The off-site contact rules a group notice is checked against before it is saved. */
public class ContactDetectorTest {

    @Test
    public void emailIsFoundBeforeSymbolsAreStripped() {
        // The dots and '@' would be stripped without the keep flag, so the email has to be matched
        // on the text that keeps them.
        assertTrue(ContactDetector.containsContactInfo("写信到 study.buddy@mail.example 吧"));
    }

    @Test
    public void phoneNumberMustStandAlone() {
        assertTrue(ContactDetector.containsContactInfo("电话 13812345678"));
        // twelve digits in a row are no mainland mobile number
        assertFalse(ContactDetector.containsContactInfo("编号 138123456789"));
        // a number that does not start 13-19
        assertFalse(ContactDetector.containsContactInfo("编号 12812345678"));
    }

    @Test
    public void keywordsSurviveFullWidthAndSeparatorTricks() {
        // Full-width letters must fold to plain ones before the keyword match.
        assertTrue(ContactDetector.containsContactInfo("加我 ＶＸ"));
        assertTrue(ContactDetector.containsContactInfo("微-信.号"));
        assertTrue(ContactDetector.containsContactInfo("Q.Q 联系"));
    }

    @Test
    public void plainStudyNoticeIsClean() {
        assertFalse(ContactDetector.containsContactInfo("每天打卡两小时，周末一起复习高数"));
        // Empty and null input are reported as clean rather than throwing.
        assertFalse(ContactDetector.containsContactInfo(""));
        assertFalse(ContactDetector.containsContactInfo(null));
        // Punctuation only: nothing is left after normalising, and that must not count as a match.
        assertFalse(ContactDetector.containsContactInfo("！？。，"));
    }

    @Test
    public void normalizeKeepsEmailSymbolsOnlyWhenAsked() {
        // Full-width letters fold to lowercase and the space is dropped. '.' and '@' survive only
        // when the flag is true.
        assertEquals("ab.c@d", ContactDetector.normalizeText("ＡＢ.c @d", true));
        assertEquals("abcd", ContactDetector.normalizeText("ＡＢ.c @d", false));
    }
}
