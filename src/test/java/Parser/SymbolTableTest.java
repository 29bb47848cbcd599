/*
 * Checks that the symbol table nests scopes, looks a name up from the given level outward, and
 * reports the level where the name was found.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SymbolTableTest
{

    @Test
    public void innerScopesHideOuterNames()
    {

        SymbolTable symbols = new SymbolTable();
        // No scope exists until the first pushScope.
        assertEquals(-1, symbols.getCurrentLevel());

        symbols.pushScope();
        symbols.addEntry("x", "outer", 0);
        symbols.addEntry("y", "outer y", 0);
        symbols.pushScope();
        symbols.addEntry("x", "inner", 1);

        assertEquals("inner", symbols.getEntry("x", 1)[0]);
        assertEquals(new Integer(1), symbols.getEntry("x", 1)[1]);
        assertEquals("outer y", symbols.getEntry("y", 1)[0]);
        assertEquals("outer", symbols.getEntry("x", 0)[0]);
        assertNull(symbols.getEntry("z", 1));
        // getEntries lists only the names added at that level.
        assertEquals(1, symbols.getEntries(1).size());

        symbols.popScope();
        assertEquals(0, symbols.getCurrentLevel());

    }

}
