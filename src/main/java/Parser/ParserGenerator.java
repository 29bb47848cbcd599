/*
 * Generates the Java source of a parser class from a grammar file. A hand-built table of
 * ProductionProcessor objects describes how a rule line of the form name ::= expression is
 * written. main splits the input into lines and copies the first three sections, separated by
 * lines that are exactly <%>, as imports, class members and extra code for the generated main.
 * Each later rule line is matched against that table, and handleRule with handleRHS turn the
 * matched tree into code that fills a parameters array and registers a ProductionProcessor bound
 * to a static handleNAME method. The static constants and the production array are shared state
 * and must be filled and initialized before any rule line is matched.
 */
package Parser;

import RegularExpression.RE;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * Holds the grammar of the rule notation as static state: one Integer index per production, and
 * the production array those indexes point into.
 */
public class ParserGenerator
{
    //Matches a rule.
    public static final Integer RULE;

    //Matches whitespace.
    public static final Integer WHITESPACE;

    //Matches a symbol.
    public static final Integer SYMBOL;

    //Matches an RE.
    public static final Integer RE;

    //Matches a hex character.
    public static final Integer HEXCHARACTER;

    //Matches a characterList.
    public static final Integer CHARACTERLIST;

    //Matches a characterList1;
    public static final Integer CHARACTERLIST1;

    //Matches a characterList2.
    public static final Integer CHARACTERLIST2;

    //Matches a standardRE.
    public static final Integer STANDARDRE;

    //Matches a standardRE1.
    public static final Integer STANDARDRE1;

    //Matches a standardRE2.
    public static final Integer STANDARDRE2;

    //Matches an escapeSequence.
    public static final Integer ESCAPESEQUENCE;

    //Matches an lbracket.
    public static final Integer LBRACKET;

    //Matches an rbracket.
    public static final Integer RBRACKET;

    //Matches a singleQuote.
    public static final Integer SINGLEQUOTE;

    //Matches the eq.
    public static final Integer EQ;

    //Matches the expression.
    public static final Integer EXPRESSION;

    //Matches a group.
    public static final Integer GROUP;

    //Matches a sequence.
    public static final Integer SEQUENCE;

    //Matches the left hand side of a sequence.
    public static final Integer SEQUENCELHS;

    //Matches a modifier.
    public static final Integer MODIFIER;

    //Matches an lparen.
    public static final Integer LPAREN;

    //Matches an rparen.
    public static final Integer RPAREN;

    //Matches a minus.
    public static final Integer MINUS;

    //Matches an or.
    public static final Integer OR;

    //Matches an epsilon.
    public static final Integer EPSILON;

    //Productions count.
    public static int PRODUCTIONS = 0;
    /**
     * Each constant takes the current counter value and then bumps it, so the 26 productions get 0
     * to 25 in the order listed and PRODUCTIONS ends at 26. The counter's initializer runs before
     * this block because it comes earlier in the text. The production array below is created after
     * this block, so it is sized by the final count; placed above the block it would be sized at
     * zero.
     */
    static
    {
        // RULE gets index 0, and main matches every rule line through production[0].
        RULE = new Integer(PRODUCTIONS++);
        WHITESPACE = new Integer(PRODUCTIONS++);
        SYMBOL = new Integer(PRODUCTIONS++);
        // The field shares its name with the imported RE class; new RE (...) in main still means
        // the class, because Java expects a type name after new.
        RE = new Integer(PRODUCTIONS++);
        HEXCHARACTER = new Integer(PRODUCTIONS++);
        CHARACTERLIST = new Integer(PRODUCTIONS++);
        CHARACTERLIST1 = new Integer(PRODUCTIONS++);
        CHARACTERLIST2 = new Integer(PRODUCTIONS++);
        STANDARDRE = new Integer(PRODUCTIONS++);
        STANDARDRE1 = new Integer(PRODUCTIONS++);
        STANDARDRE2 = new Integer(PRODUCTIONS++);
        ESCAPESEQUENCE = new Integer(PRODUCTIONS++);
        LBRACKET = new Integer(PRODUCTIONS++);
        RBRACKET = new Integer(PRODUCTIONS++);
        SINGLEQUOTE = new Integer(PRODUCTIONS++);
        EQ = new Integer(PRODUCTIONS++);
        EXPRESSION = new Integer(PRODUCTIONS++);
        GROUP = new Integer(PRODUCTIONS++);
        SEQUENCE = new Integer(PRODUCTIONS++);
        SEQUENCELHS = new Integer(PRODUCTIONS++);
        MODIFIER = new Integer(PRODUCTIONS++);
        LPAREN = new Integer(PRODUCTIONS++);
        RPAREN = new Integer(PRODUCTIONS++);
        MINUS = new Integer(PRODUCTIONS++);
        OR = new Integer(PRODUCTIONS++);
        EPSILON = new Integer(PRODUCTIONS++);
    }

    //Production array.
    public static ProductionProcessor [] production = new ProductionProcessor[PRODUCTIONS];

    //Output class.
    public static String outputclass;

    //------------------------------------------------------------------------------

    public static void main (String [] args) throws Exception
    {
        // Builds the rule-notation grammar, then makes one pass over the input lines in four
        // sections and writes the generated class in this order: imports, class header and
        // members, production constants, the production array, a main that registers every rule
        // and runs the copied code, and finally the handler methods. Registration code and handler
        // methods are gathered in strings during the rule pass, because they must come after the
        // constants that the same pass is writing. Exits with status 1 unless exactly two
        // arguments, the input and output paths, are given.
        if (args.length != 2)
        {
            //If missing arguments display usage message.
            System.out.println ("usage: java ParserGenerator infile outfile");
            
            //Exit.
            System.exit(1);
        }

        //Rule.
        production[RULE.intValue ()] =
            new ProductionProcessor (production, "rule",
                            new Object [] {SYMBOL, WHITESPACE, EQ, WHITESPACE, EXPRESSION});

        //Whitespace.
        production[WHITESPACE.intValue ()] =
            new ProductionProcessor (production, "whitespace",
                            new Object [] {"[\t ]*"});

        //Symbol.
        production[SYMBOL.intValue ()] =
            new ProductionProcessor (production, "symbol",
                            new Object [] {"[a-zA-Z0-9]+"});

        //RE.
        production[RE.intValue ()] =
            new ProductionProcessor (production, "re",
                            new Object [] {HEXCHARACTER, "|", CHARACTERLIST, "|", STANDARDRE});

        //HexCharacter.
        production[HEXCHARACTER.intValue ()] =
            new ProductionProcessor (production, "hexCharacter",
                            new Object [] {"/#x[0-9A-F]+"});

        //CharacterList.
        production[CHARACTERLIST.intValue ()] =
            new ProductionProcessor (production, "characterList",
                            new Object [] {LBRACKET, CHARACTERLIST1, "?", RBRACKET});

        //CharacterList1.
        production[CHARACTERLIST1.intValue ()] =
            new ProductionProcessor (production, "characterList1",
                            new Object [] {CHARACTERLIST2, "|", CHARACTERLIST2, CHARACTERLIST1});

        //CharacterList2.
        production[CHARACTERLIST2.intValue ()] =
            new ProductionProcessor (production, "characterList2",
                            new Object [] {"[^/]//]", "|", ESCAPESEQUENCE});

        //StandardRE.
        production[STANDARDRE.intValue ()] =
            new ProductionProcessor (production, "standardRE",
                            new Object [] {SINGLEQUOTE, STANDARDRE1, "?", SINGLEQUOTE});

        //StandardRE1.
        production[STANDARDRE1.intValue ()] =
            new ProductionProcessor (production, "standardRE1",
                            new Object [] {STANDARDRE2, "|", STANDARDRE2, STANDARDRE1});

        //StandardRE2.
        production[STANDARDRE2.intValue ()] =
            new ProductionProcessor (production, "standardRE2",
                            new Object [] {"[^/'//]", "|", ESCAPESEQUENCE});

        //EscapeSequence.
        production[ESCAPESEQUENCE.intValue ()] =
            new ProductionProcessor (production, "escapeSequence",
                            new Object [] {"//."});

        //LBracket.
        production[LBRACKET.intValue ()] =
            new ProductionProcessor (production, "lbracket",
                            new Object [] {"/["});

        //RBracket.
        production[RBRACKET.intValue ()] =
            new ProductionProcessor (production, "rbracket",
                            new Object [] {"/]"});

        //SingleQuote.
        production[SINGLEQUOTE.intValue ()] =
            new ProductionProcessor (production, "singleQuote",
                            new Object [] {"/'"});

        //Eq.
        production[EQ.intValue ()] =
            new ProductionProcessor (production, "eq",
                            new Object [] {"::="});

        //Expression.
        production[EXPRESSION.intValue ()] =
            new ProductionProcessor (production, "expression",
                            new Object [] {GROUP, "(", WHITESPACE, OR, WHITESPACE, EXPRESSION, ")", "?",
                                            "(", WHITESPACE, OR, WHITESPACE, EPSILON, ")", "?"});

        //Group.
        production[GROUP.intValue ()] =
            new ProductionProcessor (production, "group",
                            new Object [] {SEQUENCE, "(", WHITESPACE, MINUS, WHITESPACE, GROUP, ")", "?"});

        //Sequence.
        production[SEQUENCE.intValue ()] =
            new ProductionProcessor (production, "sequence",
                            new Object [] {SEQUENCELHS, MODIFIER, "?", WHITESPACE, SEQUENCE, "?"});

        //SequenceLHS.
        production[SEQUENCELHS.intValue ()] =
            new ProductionProcessor (production, "sequenceLHS",
                            new Object [] {SYMBOL, "|", RE, "|", LPAREN, WHITESPACE, EXPRESSION, WHITESPACE, RPAREN});

        //Modifier.
        production[MODIFIER.intValue ()] =
            new ProductionProcessor (production, "modifier",
                            new Object [] {"[*+?]"});

        //LParen.
        production[LPAREN.intValue ()] =
            new ProductionProcessor (production, "lparen",
                            new Object [] {"/("});

        //RParen.
        production[RPAREN.intValue ()] =
            new ProductionProcessor (production, "rparen",
                            new Object [] {"/)"});

        //Minus.
        production[MINUS.intValue ()] =
            new ProductionProcessor (production, "minus",
                            new Object [] {"/-"});

        //Or.
        production[OR.intValue ()] =
            new ProductionProcessor (production, "or",
                            new Object [] {"/|"});

        //Epsilon.
        production[EPSILON.intValue ()] =
            new ProductionProcessor (production, "epsilon",
                            new Object [] {"_"});

        //Initializing production processors.
        for (int index = 0; index < production.length; index++)
        {
            // Each Object array above holds Integer indexes of other productions, pattern strings,
            // and the strings |, ?, ( and ) placed between items. Productions refer to each other
            // by index, some recursively, as characterList1 and expression do. So every slot must
            // be filled before this loop, since a null slot would throw here.
            production[index].initializeProcessors ();
        }

        //Reading input file.
        String data = "";
        // The whole grammar file named by args[0] is read into one string before any parsing
        // starts.
        FileInputStream fIN = new FileInputStream (args[0]);
            byte [] bytedata = new byte[1024 * 32];
            int readlength;
            // available() is the loop test, so reading stops once the stream reports nothing
            // ready. Each chunk of up to 32768 bytes is decoded with the platform default charset
            // and appended.
            while (fIN.available () > 0)
            {
                readlength = fIN.read (bytedata);
                // Only the first readlength bytes of the buffer are new, so this bound keeps
                // leftover bytes from an earlier, longer chunk out of data.
                data += new String (bytedata, 0, readlength);
            }
        fIN.close ();

        //Splitting on newline.
        String [] lines = new RE ("\n", true).split (data);

        //Output class.
        outputclass = args[1].substring (args[1].lastIndexOf ("/") + 1, args[1].lastIndexOf (".java"));
            
        //Initializing output file.
        DataOutputStream dOUT = new DataOutputStream (new FileOutputStream (args[1]));

        //Writing Parser imports.
        dOUT.writeBytes ("import Parser.*;\n");
        
        //Writing RegularExpression imports.
        dOUT.writeBytes ("import RegularExpression.*;\n");
        dOUT.writeBytes ("\n");
        
        //Writing standard imports.
        dOUT.writeBytes ("import java.io.*;\n");
        // Every generated file gets these fixed imports of the Parser and RegularExpression
        // packages and of java.io, java.lang.reflect and java.util, ahead of the imports copied
        // from section one.
        dOUT.writeBytes ("import java.lang.reflect.*;\n");
        dOUT.writeBytes ("\n");
        dOUT.writeBytes ("import java.util.*;\n");
        dOUT.writeBytes ("\n");

        //Writing specified imports.
        int index = 0;
        // Section one runs up to the first line that is exactly <%>. classstart records the line
        // after it, and index jumps to lines.length to leave the loop. Empty lines and lines
        // starting with // are dropped; every other line is copied as written, so it must already
        // be a complete import statement. If no marker exists, classstart stays 0.
        int classstart = 0;
        while (index < lines.length)
        {
            // The marker must match the whole line, so <%> followed by spaces is copied as
            // ordinary text.
            if (lines[index].equals ("<%>"))
            {
                //End of imports.
                classstart = index + 1;
                index = lines.length;
            }
            else if (lines[index].length () >= 1 && !lines[index].startsWith ("//"))
            {
                //Import.
                dOUT.writeBytes (lines[index] + "\n");
                index++;
            }
            else
            {
                index++;
            }
        }
        dOUT.writeBytes ("\n");

        //Beginning class definition.
        dOUT.writeBytes ("public class " + outputclass + "\n");
        // The class is named by outputclass, the text of args[1] between its last / and .java; for
        // out/Calc.java that is Calc, so the public class name matches its file. A path with no /
        // gives a start of 0, and a path without .java makes that substring call throw before the
        // output file is opened.
        dOUT.writeBytes ("{\n");
        
        //Writing specified class definition.
        index = classstart;
        int mainstart = 0;
        // Section two, from classstart up to the next <%>, is copied straight into the class body
        // as member declarations, skipping empty lines and // lines in the same way.
        while (index < lines.length)
        {
            if (lines[index].equals ("<%>"))
            {
                //End of class definition.
                mainstart = index + 1;
                index = lines.length;
            }
            else if (lines[index].length () >= 1 && !lines[index].startsWith ("//"))
            {
                //Line of class definition.
                dOUT.writeBytes (lines[index] + "\n");
                index++;
            }
            else
            {
                index++;
            }
        }
        
        //Reading main.
        index = mainstart;
        // Section three is not written yet. It is kept in main and emitted later inside the
        // generated main, after the generated code has read args[0] into data, so the copied lines
        // can use data and args.
        String main = "";
        int rulestart = 0;
        while (index < lines.length)
        {
            if (lines[index].equals ("<%>"))
            {
                //End of main.
                rulestart = index + 1;
                index = lines.length;
            }
            else if (lines[index].length () >= 1 && !lines[index].startsWith ("//"))
            {
                //Line of main.
                main += lines[index] + "\n";
                index++;
            }
            else
            {
                index++;
            }
        }

        //Writing production constants section.
        dOUT.writeBytes ("\n");
        dOUT.writeBytes ("//Production constants.\n");
        // The generated class numbers its rules the same way this class does: each constant
        // written in the rule pass takes PRODUCTIONS++, so rules get 0, 1, 2 and so on in file
        // order.
        dOUT.writeBytes ("public static int PRODUCTIONS = 0;\n");
        dOUT.writeBytes ("\n");
        
        //Rule handling.
        index = rulestart;
        // handlers collects registration code for the generated main, and rulehandlers collects
        // the handleNAME methods. Both are written only after all constants.
        String handlers = "";
        String rulehandlers = "";
        // lastlength is the width of the last progress text, so the next update can erase exactly
        // that many characters.
        int lastlength = 0;
        System.out.print ("Building - ");
        while (index < lines.length)
        {
            // A rule line has at least two characters and does not start with //. Its match tree
            // has the symbol node first, so path {0, 0} reads that node's matched text as the rule
            // name. When a closing } is found, the { and } lines around a handler block never
            // reach this test, because index is moved past them.
            if (lines[index].length () >= 2 && !lines[index].substring (0, 2).equals ("//"))
            {
                //Match rule.
                RETree retree = production[RULE.intValue ()].beginningMatches (lines[index]);

                //Get name.
                String name = (String)retree.get (new int [] {0, 0});

                //Rule constant.
                dOUT.writeBytes ("public static final Integer " + name.toUpperCase () +
                                    " = new Integer (PRODUCTIONS++);\n");

                //Handle rule.
                String [] model = handleRule (retree, name, lines[index]);

                //Check for a handler block.
                if ((index + 1 < lines.length) && lines[index + 1].equals ("{"))
                {
                    //Reading rule handler.
                    String code = "";
                    // The handler body starts two lines down, after the { line, and ends at the
                    // first line that is exactly }. Braces of inner blocks must therefore be
                    // indented or they end the body.
                    int codeindex = index + 2;
                    while (codeindex < lines.length)
                    {
                        // The replace adds a tab after every newline-tab pair. For a body
                        // "\tx();\n\ty();\n" it gives "\tx();\n\t\ty();\n". The first line has no
                        // newline in front of it, so the appended text puts \n\t directly before
                        // code, and both lines end up two tabs deep.
                        if (lines[codeindex].equals ("}"))
                        {
                            //Indenting rule code.
                            code = new RE ("\n\t", true).replace (code, "\n\t\t");

                            //Appending rule.
                            model[1] += "\t{\n\t" + code + "\t}\n\n";
                            // Moving index to the } line lets the outer index++ step past it, and
                            // setting codeindex to lines.length ends the inner loop.
                            index = codeindex;
                            codeindex = lines.length;
                        }
                        else
                        {
                            code += lines[codeindex] + "\n";
                            codeindex++;
                        }
                    }
                }
                else
                {
                    // Without a { on the very next line, the handler method just returns null.
                    model[1] += "\t{\n\t\treturn null;\n\t}\n\n";
                }

                //Adding to handlers.
                handlers += model[0];
                // model[0] is the registration code for the generated main, and model[1] is the
                // finished handleNAME method.
                rulehandlers += model[1];
            }

            //Updating index.
            index++;
            
            //Backspace.
            String progress = (int)((double)index * 100 / lines.length) + "%";
            // The percentage counts all lines passed so far, not only rules: after 3 of 12 lines
            // it shows 25%.
            String backspace = "";
            // One backspace per character of the previous text moves the cursor back, so the new
            // percentage overwrites the old one in place on a terminal that honours backspace.
            for (int backspaceindex = 0; backspaceindex < lastlength; backspaceindex++)
            {
                backspace += "\b";
            }
            lastlength = progress.length ();
            System.out.print (backspace + progress);
        }
        System.out.println (" done.");

        dOUT.writeBytes ("\n");

        //ProductionProcessor array.
        dOUT.writeBytes ("public static ProductionProcessor [] production = new ProductionProcessor[PRODUCTIONS];\n");
        // The generated production array is declared after every rule constant, so field
        // initialization order sizes it by the final rule count, just as in this class.
        dOUT.writeBytes ("\n");
        
        //Driver method.
        dOUT.writeBytes ("//------------------------------------------------------------------------------\n");
        dOUT.writeBytes ("\n");
        dOUT.writeBytes ("\tpublic static void main (String [] args) throws Exception\n");
        dOUT.writeBytes ("\t{\n");
        
        //Handling missing arguments.
        dOUT.writeBytes ("\t\t//If missing arguments display usage message.\n");
        dOUT.writeBytes ("\t\tif (args.length != 2)\n");
        dOUT.writeBytes ("\t\t{\n");
        dOUT.writeBytes ("\t\t\tSystem.out.println (\"usage: java " + outputclass + " infile outfile\");\n");
        dOUT.writeBytes ("\t\t\tSystem.exit (1);\n");
        dOUT.writeBytes ("\t\t}\n");
        // paramTypes, written next, says each handler takes one Object. That matches the signature
        // written by handleRule, so getDeclaredMethod in the registration code finds it.
        dOUT.writeBytes ("\n");

        //Initializing class types.
        dOUT.writeBytes ("\t\tClass [] paramTypes = {Object.class};\n");
        dOUT.writeBytes ("\n");
        
        //Initializing parameters.
        dOUT.writeBytes ("\t\tObject [] parameters;\n");
        // parameters is declared once and then reassigned by each rule's registration code in
        // turn.
        dOUT.writeBytes ("\n");

        //Writing handler code.
        dOUT.writeBytes (handlers);

        //Start of actual driver code.
        dOUT.writeBytes ("\t\t//Initializing production processors.\n");
        // This loop is written after the handler registration code, so every slot is filled before
        // initializeProcessors runs on it, the same order this main follows.
        dOUT.writeBytes ("\t\tfor (int index = 0; index < production.length; index++)\n");
        dOUT.writeBytes ("\t\t{\n");
        dOUT.writeBytes ("\t\t\tproduction[index].initializeProcessors ();\n");
        dOUT.writeBytes ("\t\t}\n");
        dOUT.writeBytes ("\n");

        //Reading input file.
        dOUT.writeBytes ("\t\t//Reading input file.\n");
        dOUT.writeBytes ("\t\tString data = \"\";\n");
        // The generated main reads its input file with the same chunked loop used above.
        dOUT.writeBytes ("\t\tFileInputStream fIN = new FileInputStream (args[0]);\n");
        dOUT.writeBytes ("\t\t\tbyte [] bytedata = new byte[1024 * 32];\n");
        dOUT.writeBytes ("\t\t\tint readlength;\n");
        dOUT.writeBytes ("\t\t\twhile (fIN.available () > 0)\n");
        dOUT.writeBytes ("\t\t\t{\n");
        dOUT.writeBytes ("\t\t\t\treadlength = fIN.read (bytedata);\n");
        dOUT.writeBytes ("\t\t\t\tdata += new String (bytedata, 0, readlength);\n");
        dOUT.writeBytes ("\t\t\t}\n");
        dOUT.writeBytes ("\t\tfIN.close ();\n");

        //Writing main.
        dOUT.writeBytes (main);

        // Closes the generated main after the copied section-three code.
        dOUT.writeBytes ("\t}\n");
        dOUT.writeBytes ("\n");
        
        //Rule handlers.
        dOUT.writeBytes ("//------------------------------------------------------------------------------\n");
        dOUT.writeBytes ("\n");
        // Handler methods follow, one per rule in file order, each preceded by its rule line as a
        // comment.
        dOUT.writeBytes (rulehandlers);

        dOUT.writeBytes ("//------------------------------------------------------------------------------\n");
        dOUT.writeBytes ("}\n");

        //Closing output data stream.
        dOUT.close ();
    }

    //Builds the parameter code and the handler signature for a rule.
    private static String [] handleRule (RETree tree, String name, String line)
        throws Exception
    {
        //Parameter sequence.
        LinkedList parameters = new LinkedList ();

        //Converting sequence to parameter sequence.
        handleRHS ((RETree)tree.get (4), parameters);

        //Rule header code.
        parameters.addFirst ("\t\tparameters = new Object[" + parameters.size () + "];");
        // tree.get (4) is the expression, since a rule's items are symbol, whitespace, eq,
        // whitespace and expression. handleRHS runs before addFirst, so its indexes, taken from
        // the list size, start at 0, and the array size is final. For pair ::= item ',' item this
        // gives parameters = new Object[3]; parameters[0] = ITEM; parameters[1] = ",";
        // parameters[2] = ITEM; followed by the rule line as a comment.
        parameters.add ("\t\t//" + line);
        // Registration binds the rule's constant slot to a processor for the static handleNAME
        // method, found by reflection on the generated class. The name is upper-cased in both the
        // constant and the method, so rule names must differ in more than letter case.
        parameters.add ("\t\tproduction[" + name.toUpperCase () +
                            ".intValue ()] " + "= new ProductionProcessor (" + outputclass + ".class." +
                            "getDeclaredMethod (\"handle" + name.toUpperCase () + "\", paramTypes), " +
                            "true, production, \"" + name + "\", parameters);");

        //Getting rule code.
        String code = "";
        for (int index = 0; index < parameters.size (); index++)
        {
            code += parameters.get (index) + "\n";
        }
        // The lines are joined with newlines, and an extra blank line separates one rule's code
        // from the next.
        code += "\n";

        //Getting rule signature.
        String signature = "\t//" + line + "\n\tpublic static Object " +
            "handle" + name.toUpperCase () +
            " (Object args) throws Exception\n";

        // The signature has no body yet; main appends either the handler block or a return null
        // body to model[1].
        return new String [] {code, signature};
    }

    //Converts the right hand side of a rule into parameter assignments.
    private static void handleRHS (RETree tree, LinkedList code)
        throws Exception
    {
        // Walks the expression tree depth first, left to right, adding one assignment per
        // meaningful leaf. Each index is code.size() before the add, so items get consecutive
        // indexes in source order. Node types are the names given to productions in main, and
        // whitespace nodes add nothing. A symbol becomes its upper-cased constant, so item becomes
        // ITEM, and every symbol used must also be defined by a rule line or the generated class
        // will not compile. Epsilon writes the character with code 0 itself between the quotes.
        if (tree.type.equals ("re"))
        {
            //Regular expression.
            String regularexpression = tree.collapse ();

            //Handling quotes.
            if (regularexpression.charAt (0) == '\'')
            {
                // For a quoted standardRE such as 'ab', the first and last characters are
                // stripped, giving ab. Hex characters and bracket lists keep their full text.
                regularexpression = 
                regularexpression.substring (1, regularexpression.length () - 1);
            }

            //Replacing quotes.
            regularexpression = new RE ("\"", true).replace (regularexpression, "\\\"");

            // Before this line, double quotes were escaped so the pattern fits inside a Java
            // string literal: a"b becomes a\"b.
            code.add ("\t\tparameters[" + code.size () + "] = \"" +
                      regularexpression + "\";");
        }
        else if (tree.type.equals ("or"))
        {
            //Or.
            code.add ("\t\tparameters[" + code.size () + "] = \"|\";");
        }
        else if (tree.type.equals ("epsilon"))
        {
            //Epsilon.
            code.add ("\t\tparameters[" + code.size () + "] = \"" + ((char)0) + "\";");
        }
        else if (tree.type.equals ("minus"))
        {
            //Minus.
            code.add ("\t\tparameters[" + code.size () + "] = \"-\";");
        }
        else if (tree.type.equals ("modifier"))
        {
            //Modifier.
            code.add ("\t\tparameters[" + code.size () + "] = \"" + tree.branches.get (0) + "\";");
        }
        else if (tree.type.equals ("symbol"))
        {
            //Symbol.
            code.add ("\t\tparameters[" + code.size () + "] = " + ((String)tree.branches.get (0)).toUpperCase () + ";");
        }
        else if (tree.type.equals ("lparen"))
        {
            //Left parenthesis.
            code.add ("\t\tparameters[" + code.size () + "] = \"(\";");
        }
        else if (tree.type.equals ("rparen"))
        {
            //Right parenthesis.
            code.add ("\t\tparameters[" + code.size () + "] = \")\";");
        }
        else if (tree.type.equals ("whitespace"))
        {
            //Whitespace is skipped.
        }
        else
        {
            //Recursing.
            for (int index = 0; index < tree.branches.size (); index++)
            {
                // Other node types, such as expression, group, sequence and sequenceLHS, are only
                // structure, so their children are visited in order. Leaf types like symbol and
                // modifier are handled above and never reach this cast.
                handleRHS ((RETree)tree.get (index), code);
            }
        }
    }
}
