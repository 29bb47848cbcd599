/*
 * Runs the parser generator end to end. The grammar is written to a temporary folder and turned
 * into List.java, which is compiled against the main classes and loaded here. Its main then parses
 * an input file and writes what the handlers built. The generated class and the generator are then
 * started in separate JVMs with no arguments to check their usage output.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserGeneratorTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Items are words ending in ';', each with an optional '!'; the word "end" is not an item.
    // The grammar has no final newline, and lone braces close a method and an if.
    private static final String GRAMMAR =
        "//No imports.\n" +
        "<%>\n" +
        "\tpublic static String output = \"\";\n" +
        "\tpublic static void print (RETree tree) throws Exception {\n" +
        "\t\ttree.generateCode (null, tree);\n" +
        "}\n" +
        "<%>\n" +
        "\t\tRETree tree = production[LIST.intValue ()].beginningMatches (data);\n" +
        "\t\tif (tree != null) {\n" +
        "\t\tprint (tree);\n" +
        "}\n" +
        "\t\tFileOutputStream fOUT = new FileOutputStream (args[1]);\n" +
        "\t\tfOUT.write (output.getBytes ());\n" +
        "\t\tfOUT.close ();\n" +
        "<%>\n" +
        "list ::= item+\n" +
        "{\n" +
        "\tRETree tree = (RETree)args;\n" +
        "\tfor (int index = 0; index < tree.branches.size (); index++)\n" +
        "\t\t((RETree)tree.get (index)).generateCode (null, tree.get (index));\n" +
        "\treturn null;\n" +
        "}\n" +
        "item ::= word sign #x3B #xA\n" +
        "{\n" +
        "\tRETree tree = (RETree)args;\n" +
        "\toutput += ((RETree)tree.get (0)).collapse () + ((RETree)tree.get (1)).collapse ().length () + \"\\n\";\n" +
        "\treturn null;\n" +
        "}\n" +
        "word ::= [a-z]+ - 'end'\n" +
        "sign ::= '!' | _";


    private File write(String name, String text) throws Exception
    {

        File file = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();

        return file;

    }


    // runs a command and returns its exit code after everything it printed
    private static String run(String... command) throws Exception
    {

        // Stderr is merged into stdout and all of it is read before waitFor. This captures the
        // usage text whichever stream carries it, and keeps the child from stalling on a full
        // output pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        String printed = new String(in.readAllBytes());

        return printed + process.waitFor();

    }


    @Test
    public void generatedParserRunsTheHandlers() throws Exception
    {

        File grammar = write("list.grammar", GRAMMAR);
        File source = new File(folder.getRoot(), "List.java");
        ParserGenerator.main(new String[] {grammar.getPath(), source.getPath()});

        // Resolved against the working directory, so the main classes must already be compiled
        // under target/classes; they serve as both the compile and the runtime classpath.
        String library = new File("target/classes").getAbsolutePath();
        // The compiler returns 0 only on success, and the class file goes into the temporary
        // folder beside the source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-Xlint:-removal", "-cp", library, "-d", folder.getRoot().getPath(), source.getPath()));

        File input = write("input.txt", "ab!;\ncd;\nend;\nef;\n");
        File output = new File(folder.getRoot(), "output.txt");
        // The loader's parent is the system class loader, so the generated class finds the Parser
        // classes already on the test classpath.
        URLClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()});
        // The cast stops the array being spread as varargs, so main receives it as its single
        // argument.
        loader.loadClass("List").getMethod("main", String[].class)
            .invoke(null, (Object)new String[] {input.getPath(), output.getPath()});
        // Only two lines are written: ab!; and cd; give sign lengths 1 and 0. The word rule
        // rejects end, which ends item+, so ef; is never read.
        assertEquals("ab1\ncd0\n", new String(Files.readAllBytes(output.toPath())));

        String java = System.getProperty("java.home") + "/bin/java";
        String classpath = library + File.pathSeparator + folder.getRoot().getPath();
        // The trailing 1 is the exit code that run appends after the usage line.
        assertEquals("usage: java List infile outfile\n1", run(java, "-cp", classpath, "List"));
        assertEquals("usage: java ParserGenerator infile outfile\n1", run(java, "-cp", library, "Parser.ParserGenerator"));

    }

}
