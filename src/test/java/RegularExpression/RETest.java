/*
 * Checks RE against strings through beginningMatchesWithLength, split and replace, covering the
 * custom syntax it translates.
 */
package RegularExpression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RETest
{

    // the length of the match at the start of s, or -1
    private static int length(String re, boolean casesensitive, String s)
    {

        Object[] result = new RE(re, casesensitive).beginningMatchesWithLength(s);

        return ((Boolean)result[0]).booleanValue() ? ((Integer)result[1]).intValue() : -1;

    }


    @Test
    public void matchesAtTheStartOnly()
    {
        assertEquals(3, length("[0-9]+", true, "123abc"));
        assertEquals(-1, length("[0-9]+", true, "abc123"));
        assertEquals(0, length("[\t ]*", true, "abc"));
    }


    @Test
    public void syntax()
    {
        assertEquals(2, length("/[/]", true, "[]"));
        assertEquals(-1, length("a/.", true, "ab"));
        assertEquals(4, length("ab|(cd)+", true, "cdcd"));
        // Inside the list, /] is a literal ] and // a literal /, so the list excludes both.
        assertEquals(1, length("[^/]//]", true, "a"));
        assertEquals(-1, length("[^/]//]", true, "]"));
        assertEquals(-1, length("[^/'//]", true, "/"));
        // The / escapes the hyphen, so it is a member of the list, not a range.
        assertEquals(4, length("[a/-]+", true, "a-a-"));
        assertEquals(1, length("#x2D", true, "-"));
        // Escaping # makes it literal, so #x2D is read as four characters.
        assertEquals(4, length("/#x2D", true, "#x2D"));
        assertEquals(0, length("a|\0", true, "b"));
        // The ? after + makes the repetition optional rather than lazy, so all three digits still
        // match.
        assertEquals(3, length("[0-9]+?", true, "123"));
        // Characters special to java.util.regex are quoted and match themselves.
        assertEquals(5, length("$\\{\"\t", true, "$\\{\"\t"));
    }


    @Test
    public void ignoresCaseWhenAsked()
    {
        assertEquals(3, length("abc", false, "ABC"));
        assertEquals(-1, length("abc", true, "ABC"));
    }


    @Test
    public void splitKeepsTrailingPieceAndReplaceIsLiteral()
    {
        assertArrayEquals(new String[] {"a", "", "b", ""}, new RE("\n", true).split("a\n\nb\n"));
        assertEquals("a\\\"b", new RE("\"", true).replace("a\"b", "\\\""));
        // $1 is plain text here, not a group reference.
        assertEquals("a$1b$1", new RE("x", true).replace("axbx", "$1"));
    }

}
