/*
 * Matches a prefix of a string against a binary tree of matchers and returns the matched text as
 * an RETree. Each node pairs a left and a right part, each either another REProcessor or an RE,
 * with a mode; beginningMatches combines the parts by mode and evaluate runs one part, recursing
 * into nested nodes. A null result means no match, and size() of a result is the number of
 * characters consumed.
 */
package Parser;

import RegularExpression.RE;

import java.util.LinkedList;

public class REProcessor
{

    /**
     * Mode values; ProductionProcessor uses the same names when it records entries.
     */
    protected static final byte ANDNOT = 0;
    protected static final byte OR = 1;
    protected static final byte FOLLOW = 2;
    protected static final byte STAR = 3;
    protected static final byte PLUS = 4;
    protected static final byte MAYBE = 5;

    private boolean caseSensitive = true;


    // DATA

    private Object left;
    private Object right;

    private byte mode;


    // METHODS

    public REProcessor()
    {
    }


    public REProcessor(Object left, Object right, byte mode)
    {

        this.left = left;
        this.right = right;

        this.mode = mode;

    }


    /**
     * Each mode returns null when a part it needs is null, and a mode value outside the six falls
     * through to null.
     */
    public RETree beginningMatches(String s) throws Exception
    {

        if ((mode == ANDNOT) || (mode == OR))
        {

            if ((left == null) || (right == null))
                return null;

            if (mode == ANDNOT)
            {

                RETree leftmatches = evaluate(left, s);

                if (leftmatches == null)
                    return null;

                // Right is tried only on the exact prefix left consumed, and the left match is
                // rejected only when right also consumes all of it. Left matching "ifx" with right
                // matching "if" keeps the left match, since 3 > 2.
                RETree rightmatches = evaluate(right, s.substring(0, leftmatches.size()));

                if ((rightmatches == null) || (leftmatches.size() > rightmatches.size()))
                    return leftmatches;
                else
                    return null;

            }
            else if (mode == OR)
            {

                // Both sides are tried on the same input and the longer match wins; on equal
                // length the right side is chosen.
                RETree leftmatches = evaluate(left, s);
                RETree rightmatches = evaluate(right, s);

                if ((leftmatches == null) && (rightmatches == null))
                    return null;
                else if (leftmatches == null)
                    return rightmatches;
                else if (rightmatches == null)
                    return leftmatches;
                else if (leftmatches.size() > rightmatches.size())
                    return leftmatches;
                else
                    return rightmatches;

            }

        }
        else if (mode == FOLLOW)
        {

            if (left == null)
                return null;

            if (right == null)
            {
                return evaluate(left, s);
            }
            else
            {

                RETree leftmatch = evaluate(left, s);

                if (leftmatch != null)
                {

                    // Right continues where left stopped. Untyped subtrees are spliced into the
                    // new node branch by branch, while typed ones stay as single branches, so only
                    // typed productions keep their own level; the new node is untyped itself.
                    RETree rightmatch = evaluate(right, s.substring(leftmatch.size()));

                    if (rightmatch != null)
                    {

                        RETree tree = new RETree();
                        tree.branches = new LinkedList();

                        if (leftmatch.type == null)
                        {

                            for (int i = 0;i < leftmatch.branches.size();i++)
                            {
                                tree.branches.add(leftmatch.branches.get(i));
                            }

                        }
                        else
                        {
                            tree.branches.add(leftmatch);
                        }

                        if (rightmatch.type == null)
                        {

                            for (int i = 0;i < rightmatch.branches.size();i++)
                            {
                                tree.branches.add(rightmatch.branches.get(i));
                            }

                        }
                        else
                        {
                            tree.branches.add(rightmatch);
                        }

                        return tree;

                    }
                    else
                    {
                        return null;
                    }

                }
                else
                {
                    return null;
                }

            }

        }
        else if (mode == STAR)
        {

            if (left == null)
                return null;

            // Takes as many matches as possible and never gives any back; zero matches still
            // yields an empty, non-null tree.
            RETree tree = new RETree();
            tree.branches = new LinkedList();

            int n = 0;
            RETree match;
            // An empty match would never advance n, so it ends the loop.
            while (((match = evaluate(left, s.substring(n))) != null) && (match.size() > 0))
            {
                tree.branches.add(match);
                n += match.size();
            }

            return tree;

        }
        else if (mode == PLUS)
        {

            if (left == null)
                return null;

            RETree tree = new RETree();
            tree.branches = new LinkedList();

            // At least one match is required; this first one is accepted even when it is empty.
            RETree match = evaluate(left, s);
            if (match == null)
                return null;
            tree.branches.add(match);
            int n = match.size();
            while (((match = evaluate(left, s.substring(n))) != null) && (match.size() > 0))
            {
                tree.branches.add(match);
                n += match.size();
            }

            return tree;

        }
        else if (mode == MAYBE)
        {

            if (left == null)
                return null;

            RETree match = evaluate(left, s);

            if (match == null)
            {
                // No match yields an empty tree of size 0, so an enclosing FOLLOW goes on from the
                // same position.
                return new RETree(new LinkedList(), null);
            }
            else
            {
                return match;
            }

        }

        return null;

    }


    /**
        evaluate one of the subrules of a subrule processor
    */
    protected RETree evaluate(Object obj, String s) throws Exception
    {

        // Anything that is not an REProcessor is cast to RE; element 0 of the RE result is the
        // success flag and element 1 the match length, and the matched text becomes the single
        // branch of an untyped tree.
        RETree tree = null;

        if (obj instanceof REProcessor)
        {
            tree = ((REProcessor)obj).beginningMatches(s);
        }
        else
        {

            Object[] data = ((RE)obj).beginningMatchesWithLength(s);

            if (((Boolean)data[0]).booleanValue())
            {

                tree = new RETree();
                tree.branches = new LinkedList();
                tree.branches.add(s.substring(0, ((Integer)data[1]).intValue()));

            }

        }

        return tree;

    }

}
