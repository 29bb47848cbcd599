/*
 * Keeps nested scopes as a stack of Hashtables, level 0 outermost; getCurrentLevel is -1 before
 * the first pushScope, and addEntry at a level replaces any earlier value for that key there.
 */
package Parser;

import java.util.Hashtable;
import java.util.Stack;

public class SymbolTable
{

    private Stack levels = new Stack();


    public int getCurrentLevel()
    {
        return levels.size() - 1;
    }


    public void pushScope()
    {
        levels.push(new Hashtable());
    }


    public void popScope()
    {

        if (!levels.empty())
        {
            levels.pop();
        }

    }


    public void addEntry(String key, Object entry, int level)
    {

        Hashtable h = (Hashtable)levels.get(level);
        h.put(key, entry);

    }


    /**
     * Searches from level down to 0, so an inner scope hides outer ones; returns the value and the
     * level it was found at, or null.
     */
    public Object[] getEntry(String key, int level)
    {

        for (int i = level;i >= 0;i--)
        {

            Hashtable h = (Hashtable)levels.get(i);
            if (h.containsKey(key))
            {

                Object[] result = new Object[2];
                result[0] = h.get(key);
                result[1] = new Integer(i);
                return result;

            }

        }

        return null;

    }


    public Hashtable getEntries(int level)
    {

        return (Hashtable)levels.get(level);

    }

}
