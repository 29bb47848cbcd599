/*
 * Holds a parse result: branches mixes matched String pieces and nested RETree nodes, a non-null
 * type marks a node produced by a named production, and codeGen is the method that node's code
 * generation calls.
 */
package Parser;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class RETree
{

    // DATA

    public LinkedList branches = null;
    public String type = null;

    public Method codeGen = null;


    // METHODS

    public RETree()
    {
    }


    public RETree(LinkedList ll, String type)
    {
        branches = ll;
        this.type = type;
    }


    /**
     * Calls codeGen on o with the symbol table as its only argument; codeGen must be non-null.
     */
    public Object generateCode(Object o, Object symboltable) throws Exception
    {

        Object[] param = new Object[1];
        param[0] = symboltable;

        return codeGen.invoke(o, param);

    }


    public Object get(int n)
    {
        return branches.get(n);
    }


    /**
     * Descends through RETree branches for all indexes but the last, so {2, 0} returns branch 0 of
     * the tree at branch 2.
     */
    public Object get(int[] n)
    {

        LinkedList tbranches = branches;

        for (int i = 0;i < n.length - 1;i++)
        {
            tbranches = ((RETree)tbranches.get(n[i])).branches;
        }

        return tbranches.get(n[n.length - 1]);

    }


    public String collapse()
    {

        String s = "";

        for (int i = 0;i < branches.size();i++)
        {

            Object o = branches.get(i);

            if (o instanceof String)
                s += o;
            else if (o instanceof RETree)
                s += ((RETree)o).collapse();

        }

        return s;

    }


    /**
     * Equals collapse().length(): the total characters matched, used by REProcessor to advance
     * through the input.
     */
    public int size()
    {

        int n = 0;

        for (int i=0;i < branches.size();i++)
        {

            Object o = branches.get(i);

            if (o instanceof String)
                n += o.toString().length();
            else if (o instanceof RETree)
                n += ((RETree)o).size();

        }

        return n;

    }


    public String toString()
    {

        String s = "";

        if (type != null)
            s = type + ": ";

        s += "[";

        for (int i = 0;i < branches.size();i++)
        {

            if (i > 0)
                s += ",";

            Object o = branches.get(i);
            s += o.toString();

        }

        s += "]";

        return s;

    }

}
