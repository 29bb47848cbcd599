package RegularExpression;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RE
{

    // DATA

    private Pattern pattern;


    // METHODS

    /**
     * "/" escapes the next character; [...] is a character list with ranges, a leading "^"
     * negates it and "/" escapes inside it too; "." is any character; "*", "+" and "?" are
     * postfix; "|" and "( )" as usual; "#x" and hex digits is that one character; the character
     * 0 matches the empty string; every other character stands for itself.
     */
    public RE(String re, boolean casesensitive)
    {

        // The expression is translated into java.util.regex syntax.
        StringBuffer java = new StringBuffer();
        // Holds the java offset where each open "(" begins, so that ")" can make the whole group
        // the atom a later postfix operator applies to. A ")" with no open "(" throws
        // EmptyStackException.
        Stack groups = new Stack();
        int atom = 0;
        boolean repeated = false;

        for (int i = 0;i < re.length();i++)
        {

            char c = re.charAt(i);
            int start = java.length();

            if ((c == '*') || (c == '+') || (c == '?'))
            {

                // A second postfix operator applies to the whole repeated atom, not as a java
                // lazy or possessive marker.
                if (repeated)
                {
                    // For example "a*+" becomes "(?:a*)+" instead of a possessive "a*+", and
                    // "[0-9]+?" becomes "(?:[0-9]+)?", which stays greedy.
                    java.insert(atom, "(?:");
                    java.append(')');
                }

                java.append(c);
                repeated = true;
                continue;

            }

            repeated = false;
            atom = start;

            if (c == '(')
            {
                groups.push(new Integer(start));
                java.append("(?:");
            }
            else if (c == ')')
            {
                atom = ((Integer)groups.pop()).intValue();
                java.append(')');
            }
            else if ((c == '|') || (c == '.'))
            {
                java.append(c);
            }
            else if (c == 0)
            {
                java.append("(?:)");
            }
            else if ((c == '#') && re.startsWith("x", i + 1) && (hexLength(re, i + 2) > 0))
            {
                int end = i + 2 + hexLength(re, i + 2);
                java.append("\\x{" + re.substring(i + 2, end) + "}");
                // One less than end, because the loop's i++ steps past the last digit.
                i = end - 1;
            }
            else if (c == '[')
            {

                java.append('[');

                if ((i + 1 < re.length()) && (re.charAt(i + 1) == '^'))
                {
                    java.append('^');
                    i++;
                }

                // Without a closing "]" the list runs to the end of the expression, and a "]" is
                // still appended.
                for (i++;(i < re.length()) && (re.charAt(i) != ']');i++)
                {

                    // A bare "-" stays unquoted so it forms a range. "/-" reaches quote and
                    // becomes a literal hyphen.
                    if (re.charAt(i) == '-')
                        java.append('-');
                    else
                    {
                        if ((re.charAt(i) == '/') && (i + 1 < re.length()))
                            i++;
                        java.append(quote(re.charAt(i)));
                    }

                }

                java.append(']');

            }
            else
            {

                // A "/" as the last character has nothing to escape, so it stands for itself.
                if ((c == '/') && (i + 1 < re.length()))
                    c = re.charAt(++i);

                java.append(quote(c));

            }

        }

        // With DOTALL, "." also matches line terminators.
        int flags = Pattern.DOTALL;
        if (!casesensitive)
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;

        pattern = Pattern.compile(java.toString(), flags);

    }


    // number of uppercase hex digits in s from index i on
    private static int hexLength(String s, int i)
    {

        int n = 0;

        while ((i + n < s.length()) && ("0123456789ABCDEF".indexOf(s.charAt(i + n)) >= 0))
            n++;

        return n;

    }


    // a character that java.util.regex reads literally
    private static String quote(char c)
    {

        // Letters and digits stay bare because a backslash before a letter can start a java
        // escape. A backslash before any other character makes it literal.
        if (Character.isLetterOrDigit(c))
            return "" + c;

        return "\\" + c;

    }


    /**
     * {Boolean matched, Integer length} for the match at the start of s; an empty match is a
     * match of length 0.
     */
    public Object[] beginningMatchesWithLength(String s)
    {

        Matcher m = pattern.matcher(s);

        // lookingAt anchors the match at the start of s but not at its end.
        if (m.lookingAt())
            return new Object[] {Boolean.TRUE, new Integer(m.end())};

        return new Object[] {Boolean.FALSE, new Integer(0)};

    }


    // the pieces between matches, a trailing empty piece kept
    public String[] split(String s)
    {
        // A limit of -1 keeps trailing empty pieces.
        return pattern.split(s, -1);
    }


    // every match replaced by with, taken literally
    public String replace(String s, String with)
    {
        // quoteReplacement makes "$" and "\" in with literal.
        return pattern.matcher(s).replaceAll(Matcher.quoteReplacement(with));
    }

}
