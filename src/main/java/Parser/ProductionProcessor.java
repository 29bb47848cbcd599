/*
 * Turns a grammar production, given as a flat token list, into numbered matcher entries and
 * matches input against them. The constructor runs buildSubProductionProcessors, which groups
 * parentheses, splits on "|" then "-", and passes the pieces to processOrGroups,
 * processMinusGroups or processGroups. These record entries in subproductionlist and recurse,
 * taking fresh slot numbers from numsubproductions. initializeProcessors must then build the
 * subproduction array from those entries before beginningMatches matches from the root slot,
 * production.length.
 */
package Parser;

import RegularExpression.RE;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class ProductionProcessor extends SubProductionProcessor
{

    /**
     * Copied into the first slots of the subproduction array; this production's root entry takes
     * the slot right after them.
     */
    private ProductionProcessor[] production;
    /**
     * Pending entries, each an Object[5]: target slot, left part, right part or null, mode byte,
     * and a String that is always null here. A part is an RE compiled from a string token or an
     * Integer.
     */
    private LinkedList subproductionlist = new LinkedList();
    /**
     * Last slot number handed out; it starts at the root slot, and each ++numsubproductions
     * reserves the next one for a nested piece.
     */
    private int numsubproductions;
    private boolean casesensitive = true;
    /**
     * Attached to every tree beginningMatches returns; stays null with the first two constructors.
     */
    private Method codeGen = null;


    // METHODS

    /**
     * @param production List of subproduction processors that make up this production, parsed in order
     * @param type Type of this production, if there is one
     * @param data Subproduction data
     */
    public ProductionProcessor(ProductionProcessor[] production, String type, Object[] data) throws Exception
    {
        this.production = production;
        this.type = type;
        numsubproductions = production.length;

        // build subproductions
        buildSubProductionProcessors(data, numsubproductions);
    }


    /**
     * @param casesensitive Specifies whether or not REs in this production are case sensitive
     * @param production List of subproduction processors that make up this production, parsed in order
     * @param type Type of this production, if there is one
     * @param data Subproduction data
     */
    public ProductionProcessor(boolean casesensitive, ProductionProcessor[] production, String type, Object[] data) throws Exception
    {
        this.casesensitive = casesensitive;
        this.production = production;
        this.type = type;
        numsubproductions = production.length;

        // build subproductions
        buildSubProductionProcessors(data, numsubproductions);
    }


    /**
     * @param codeGen Code generation method
     * @param casesensitive Specifies whether or not REs in this production are case sensitive
     * @param production List of subproduction processors that make up this production, parsed in order
     * @param type Type of this production, if there is one
     * @param data Subproduction data
     */
    public ProductionProcessor(Method codeGen, boolean casesensitive, ProductionProcessor[] production, String type, Object[] data) throws Exception
    {
        this.codeGen = codeGen;
        this.casesensitive = casesensitive;
        this.production = production;
        this.type = type;
        numsubproductions = production.length;

        // build subproductions
        buildSubProductionProcessors(data, numsubproductions);
    }

    /*
     * Build an array of the correct type for the subproduction rules
     * and initialize it with the data in subproductionlist.
     */
    public void initializeProcessors()
    {
        // One slot per recorded entry follows the copied production entries; each entry is given
        // this same array, and a later entry with a repeated slot index replaces the earlier one.
        subproduction = new SubProductionProcessor[production.length + subproductionlist.size()];
        System.arraycopy(production, 0, subproduction, 0, production.length);
        
        for (int i = 0;i < subproductionlist.size();i++)
        {
            
            Object[] c = (Object[]) subproductionlist.get(i);
            subproduction[((Integer)c[0]).intValue()] = new SubProductionProcessor(subproduction, c[1], c[2], ((Byte)c[3]).byteValue(), (String)c[4]);
            
        }
    }


    /**
     * Reads the root slot, so initializeProcessors must have run; returns null when the root does
     * not match.
     */
    public RETree beginningMatches(String s) throws Exception
    {
        RETree temp = subproduction[production.length].beginningMatches(s);

        if (temp == null)
        {

            return null;

        }
        else
        {
            
            // An untyped tree is labeled in place; a tree already typed by a nested production
            // becomes the single branch of a new node, so a match typed expr inside production
            // stmt reads stmt: [expr: [...]].
            if (temp.type == null)
            {

                temp.type = type;
                temp.codeGen = codeGen;

                return temp;

            }
            else
            {
                RETree ret = new RETree();
                ret.branches = new LinkedList();
                ret.branches.add(temp);
                ret.type = type;
                ret.codeGen = codeGen;

                return ret;

            }

        }

    }


    /**
     * Precedence comes from the order of splitting: "|" binds loosest, then "-", then sequencing.
     * Tokens [a, b, |, c] give alternatives [a, b] and [c], so slot n gets an OR entry and each
     * side is rebuilt in a new slot. Every element of o must be non-null, since collectGroups
     * calls equals on each.
     */
    private void buildSubProductionProcessors(Object[] o, int n) throws Exception
    {

        // collect ( ) groups
        Object[] data = collectGroups(o);


        // separate | or groups
        Object[] orgroups = separateOrGroups(data);

        if (orgroups.length == 1)
        {

            // separate - groups
            Object[] andnotgroups = separateMinusGroups((Object[])orgroups[0]);

            if (andnotgroups.length == 1)
            {
                // number of groups is 1 for each step
                processGroups((Object[])andnotgroups[0], n);
            }
            else
            {
                processMinusGroups(andnotgroups, n);
            }

        }
        else
        {
            processOrGroups(orgroups, n);
        }

    }


    /**
     * Builds a sequence at slot n: a FOLLOW entry joins the first element, or its repetition, with
     * a new slot holding the rest, built recursively. A string element becomes an RE, an Integer
     * is kept, and a nested group gets a fresh slot of its own. With production.length 5, tokens
     * [a, b, c] give slot 5 = FOLLOW(a, 6) and slot 6 = FOLLOW(b, c).
     */
    private void processGroups(Object[] data, int n) throws Exception
    {

        // A lone element gets no right side, which REProcessor's FOLLOW mode treats as the left
        // part alone.
        if (data.length == 1)
        {

            Object[] next = new Object[5];
            next[0] = new Integer(n);

            if (data[0] instanceof String)
                next[1] = new RE((String)data[0], casesensitive);
            else if (data[0] instanceof Integer)
                next[1] = data[0];
            else if (data[0] instanceof Object[])
                next[1] = new Integer(++numsubproductions);

            next[2] = null;

            next[3] = new Byte(FOLLOW);
            next[4] = null;
            subproductionlist.add(next);

            if (data[0] instanceof Object[])
            {
                buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
            }

        }
        else if ((data.length >= 2) && (data[1] instanceof String) && ((data[1].equals("*")) || (data[1].equals("+")) || (data[1].equals("?"))))
        {

            // A postfix operator applies to the first element only. With two elements the
            // repetition takes slot n; with more it takes a new slot that a FOLLOW at n joins to
            // the rest, so [a, *, b] at slot 5 gives 6 = STAR(a), 5 = FOLLOW(6, 7), 7 = b.
            Object[] next = new Object[5];

            if (data.length > 2)
                next[0] = new Integer(++numsubproductions);
            else
                next[0] = new Integer(n);

            if (data[0] instanceof String)
                next[1] = new RE((String)data[0], casesensitive);
            else if (data[0] instanceof Integer)
                next[1] = data[0];
            else if (data[0] instanceof Object[])
                next[1] = new Integer(++numsubproductions);

            next[2] = null;

            if (data[1].equals("*"))
                next[3] = new Byte(STAR);
            else if (data[1].equals("+"))
                next[3] = new Byte(PLUS);
            else
                next[3] = new Byte(MAYBE);
            
            next[4] = null;
            subproductionlist.add(next);

            if (data[0] instanceof Object[])
            {
                buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
            }

            if (data.length > 2)
            {

                Object[] newgroup = new Object[data.length - 2];

                for (int i = 2;i < data.length;i++)
                {
                    newgroup[i - 2] = data[i];
                }

                Object[] next2 = new Object[5];
                next2[0] = new Integer(n);
                next2[1] = next[0];

                next2[2] = new Integer(++numsubproductions);
                next2[3] = new Byte(FOLLOW);
                next2[4] = null;
                subproductionlist.add(next2);

                processGroups(newgroup, ((Integer)next2[2]).intValue());
            }

        }
        else
        {

            // Three or more plain elements: the first is the left side and the rest is built
            // recursively in a new slot. An empty group matches no branch here and records nothing
            // for slot n.
            if (data.length > 2)
            {

                Object[] newgroup = new Object[data.length - 1];

                for (int i = 1;i < data.length;i++)
                {
                    newgroup[i - 1] = data[i];
                }

                Object[] next = new Object[5];
                next[0] = new Integer(n);

                if (data[0] instanceof String)
                    next[1] = new RE((String)data[0], casesensitive);
                else if (data[0] instanceof Integer)
                    next[1] = data[0];
                else if (data[0] instanceof Object[])
                    next[1] = new Integer(++numsubproductions);

                next[2] = new Integer(++numsubproductions);
                next[3] = new Byte(FOLLOW);
                next[4] = null;
                subproductionlist.add(next);

                if (data[0] instanceof Object[])
                {
                    buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
                }

                processGroups(newgroup, ((Integer)next[2]).intValue());

            }
            else if (data.length > 0)
            {

                // Only two elements reach here, since one was handled above; both become sides of
                // one FOLLOW entry.
                Object[] next = new Object[5];
                next[0] = new Integer(n);

                if (data[0] instanceof String)
                    next[1] = new RE((String)data[0], casesensitive);
                else if (data[0] instanceof Integer)
                    next[1] = data[0];
                else if (data[0] instanceof Object[])
                    next[1] = new Integer(++numsubproductions);

                if (data[1] instanceof String)
                    next[2] = new RE((String)data[1], casesensitive);
                else if (data[1] instanceof Integer)
                    next[2] = data[1];
                else if (data[1] instanceof Object[])
                    next[2] = new Integer(++numsubproductions);

                next[3] = new Byte(FOLLOW);
                next[4] = null;
                subproductionlist.add(next);

                if (data[0] instanceof Object[])
                    buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
                if (data[1] instanceof Object[])
                    buildSubProductionProcessors((Object[])data[1], ((Integer)next[2]).intValue());

            }

        }

    }


    /**
     * Chains "-" groups to the right: [x, y, z] gives ANDNOT(x, m) at slot n and ANDNOT(y, z) at
     * m, that is x minus (y minus z). Both side slots are reserved before either side is built.
     * Needs at least two groups, since the last step reads data[1].
     */
    private void processMinusGroups(Object[] data, int n) throws Exception
    {

        if (data.length > 2)
        {

            Object[] newgroup = new Object[data.length - 1];

            for (int i = 1;i < data.length;i++)
            {
                newgroup[i - 1] = data[i];
            }

            Object[] next = new Object[5];

            next[0] = new Integer(n);
            next[1] = new Integer(++numsubproductions);
            next[2] = new Integer(++numsubproductions);
            next[3] = new Byte(ANDNOT);
            next[4] = null;
            subproductionlist.add(next);

            buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());

            processMinusGroups(newgroup, ((Integer)next[2]).intValue());

        }
        else
        {

            Object[] next = new Object[5];

            next[0] = new Integer(n);
            next[1] = new Integer(++numsubproductions);
            next[2] = new Integer(++numsubproductions);
            next[3] = new Byte(ANDNOT);
            next[4] = null;
            subproductionlist.add(next);

            buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
            buildSubProductionProcessors((Object[])data[1], ((Integer)next[2]).intValue());

        }

    }


    /**
     * Same right-nested chaining as processMinusGroups with OR entries: [x, y, z] gives OR(x,
     * OR(y, z)).
     */
    private void processOrGroups(Object[] data, int n) throws Exception
    {

        if (data.length > 2)
        {

            Object[] newgroup = new Object[data.length - 1];

            for (int i = 1;i < data.length;i++)
            {
                newgroup[i - 1] = data[i];
            }

            Object[] next = new Object[5];

            next[0] = new Integer(n);
            next[1] = new Integer(++numsubproductions);
            next[2] = new Integer(++numsubproductions);
            next[3] = new Byte(OR);
            next[4] = null;
            subproductionlist.add(next);

            buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());

            processOrGroups(newgroup, ((Integer)next[2]).intValue());

        }
        else
        {

            Object[] next = new Object[5];

            next[0] = new Integer(n);
            next[1] = new Integer(++numsubproductions);
            next[2] = new Integer(++numsubproductions);
            next[3] = new Byte(OR);
            next[4] = null;
            subproductionlist.add(next);

            buildSubProductionProcessors((Object[])data[0], ((Integer)next[1]).intValue());
            buildSubProductionProcessors((Object[])data[1], ((Integer)next[2]).intValue());

        }

    }


    // find top-level ( ) groups and separate them into Object[]s
    private Object[] collectGroups(Object[] data)
    {

        // A depth counter keeps inner parentheses as tokens inside the outer group, to be
        // collected when that group is built: [a, (, b, (, c, ), ), d] gives [a, [b, (, c, )], d].
        // Tokens after an unclosed "(" are left out of the result, and a stray ")" stays an
        // ordinary token.
        LinkedList ll = new LinkedList();

        for (int i = 0;i < data.length;i++)
        {

            if (data[i].equals("("))
            {

                LinkedList group = new LinkedList();

                int order = 1;

                i++;

                for (;i < data.length;i++)
                {

                    if (data[i].equals("("))
                        order++;
                    else if (data[i].equals(")"))
                        order--;

                    if (order == 0)
                    {

                        ll.add(group.toArray());
                        // The closing ")" is never added; the outer loop's i++ steps past it.
                        break;

                    }

                    group.add(data[i]);

                }

            }
            else
            {
                ll.add(data[i]);
            }

        }

        return ll.toArray();

    }


    /**
     * Always returns at least one group; a leading, trailing or doubled "-" gives an empty one.
     * [a, -, b, c] gives [[a], [b, c]].
     */
    private Object[] separateMinusGroups(Object[] data)
    {

        LinkedList result = new LinkedList();
        LinkedList temp = new LinkedList();

        for (int i = 0;i < data.length;i++)
        {

            if (data[i].equals("-"))
            {
                result.add(temp.toArray());
                temp = new LinkedList();
            }
            else
            {
                temp.add(data[i]);
            }

        }

        result.add(temp.toArray());

        return result.toArray();

    }


    /**
     * Splits on "|" the same way: [a, |, |, b] gives [[a], [], [b]].
     */
    private Object[] separateOrGroups(Object[] data)
    {

        LinkedList result = new LinkedList();
        LinkedList temp = new LinkedList();

        for (int i = 0;i < data.length;i++)
        {

            if (data[i].equals("|"))
            {
                result.add(temp.toArray());
                temp = new LinkedList();
            }
            else
            {
                temp.add(data[i]);
            }

        }

        result.add(temp.toArray());

        return result.toArray();

    }

}
