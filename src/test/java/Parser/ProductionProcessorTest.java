/*
 * Checks ProductionProcessor matching on hand-built productions: sequences, alternation,
 * subtraction, repetition and optional items, the tree built for typed and untyped productions,
 * and that repeating an element that can match nothing still ends. In each array, an Integer
 * element refers to another production by its index.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProductionProcessorTest
{

    // Builds the productions and initializes them, as ParserGenerator does.
    private static ProductionProcessor[] build(String[] types, Object[][] data) throws Exception
    {

        // Every production gets the same array, and all are constructed before any is initialized,
        // so each index names a filled slot by then.
        ProductionProcessor[] production = new ProductionProcessor[data.length];

        for (int i = 0;i < data.length;i++)
            production[i] = new ProductionProcessor(production, types[i], data[i]);

        for (int i = 0;i < data.length;i++)
            production[i].initializeProcessors();

        return production;

    }


    // the text one production matches at the start of s, or null
    private static String match(Object[] data, String s) throws Exception
    {

        RETree tree = build(new String[] {"p"}, new Object[][] {data})[0].beginningMatches(s);

        return (tree == null) ? null : tree.collapse();

    }


    @Test
    public void matchesAGrammar() throws Exception
    {

        // Indices into the array built below; rule is 0, so NAME, WS and NUMBER name the next
        // three productions.
        Integer NAME = new Integer(1), WS = new Integer(2), NUMBER = new Integer(3);
        ProductionProcessor[] production = build(new String[] {"rule", "name", "ws", "number"},
            new Object[][] {{NAME, WS, "=", WS, NUMBER}, {"[a-z]+"}, {"[ ]*"}, {"[0-9]", "+"}});

        RETree tree = production[0].beginningMatches("ab = 12;");

        // The ; is left unmatched, and number holds one branch per repetition of [0-9].
        assertEquals("rule: [name: [ab],ws: [ ],=,ws: [ ],number: [[1],[2]]]", tree.toString());
        assertEquals("ab", tree.get(new int[] {0, 0}));
        assertEquals(7, tree.size());
        assertEquals("ab = 12", tree.collapse());
        // ws matches empty, then ':' fails the literal '='.
        assertNull(production[0].beginningMatches("ab := 12"));

    }


    @Test
    public void operators() throws Exception
    {

        assertEquals("ab", match(new Object[] {"a", "b"}, "abc"));
        // Both orders give ab, so alternation keeps the longer match rather than the first that
        // succeeds.
        assertEquals("ab", match(new Object[] {"a", "|", "ab"}, "abc"));
        assertEquals("ab", match(new Object[] {"ab", "|", "a"}, "abc"));
        assertEquals("", match(new Object[] {"a", "|", "\0"}, "b"));
        // Subtraction rejects only text the subtracted item matches as a whole: if is refused,
        // iffy is not.
        assertNull(match(new Object[] {"[a-z]+", "-", "if"}, "if"));
        assertEquals("iffy", match(new Object[] {"[a-z]+", "-", "if"}, "iffy"));
        assertEquals("abab", match(new Object[] {"(", "a", "b", ")", "*", "c", "?"}, "ababa"));
        assertEquals("ababc", match(new Object[] {"(", "a", "b", ")", "*", "c", "?"}, "ababc"));
        assertEquals("aa", match(new Object[] {"a", "+"}, "aab"));
        assertNull(match(new Object[] {"a", "+"}, "b"));
        assertEquals("b", match(new Object[] {"a", "?", "b"}, "b"));
        assertNull(match(new Object[] {"a", "b"}, "ac"));

    }


    /**
     * The timeout turns an endless loop on an empty repeated match into a failure.
     */
    @Test(timeout = 10000)
    public void repeatingAnEmptyMatchEnds() throws Exception
    {

        assertEquals("aa", match(new Object[] {"(", "a", "?", ")", "*", "b", "?"}, "aac"));
        assertEquals("", match(new Object[] {"[a]*", "+"}, "c"));

    }


    @Test
    public void typedMatchesStaySubtreesAndUntypedAreFlattened() throws Exception
    {

        ProductionProcessor[] production = build(new String[] {"outer", "inner", null},
            new Object[][] {{new Integer(1), new Integer(2)}, {"a"}, {"b", "c"}});

        // The untyped production adds no node of its own, so b and c sit directly in outer.
        assertEquals("outer: [inner: [a],b,c]", production[0].beginningMatches("abc").toString());

    }

}
